/*
 * Starts the MIDlet once in a headless MicroEmulator and drives it by calling keyPressed on
 * whatever Displayable is current, then polling until the expected screen appears. All tests share
 * that one running MIDlet, so @Before brings it back to the home grid each time. Tests run in name
 * order, and "quitRunsLast" sorts after every "job" name, so the test that ends the MIDlet comes
 * last. URLs the MIDlet asks the device to open are caught from emulator messages into requests,
 * and sent texts are read from the sms Connection's sent list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renteria.portal.immcclient.SMSJH;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.cldc.sms.Connection;

/** The jobs of JOBS.md, driven by keys on the MIDlet running in the emulator; quit runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * Prefix of the emulator message logged for a platform request; the rest of the text is the
     * URL.
     */
    private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";
    private static final Vector requests = new Vector();
    private static SMSJH app;
    /**
     * Device key codes for the game actions, read once from the home canvas, while number keys and
     * -6 and -7 are passed as they are.
     */
    private static int up, down, left, right, fire;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Message.addListener((level, title, text, throwable) -> {
            if (text.startsWith(REQUEST)) {
                requests.addElement(text.substring(REQUEST.length()));
            }
        });
        // Memory record stores keep nothing between runs, and the system class loader loads SMSJH
        // from the test classpath, so SMSJH.instance seen here belongs to the running MIDlet.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", SMSJH.class.getName()});
        waitUntil(() -> SMSJH.instance != null && SMSJH.instance.getController() != null);
        app = SMSJH.instance;
        HomeMenu home = waitFor(HomeMenu.class);
        up = home.getKeyCode(Canvas.UP);
        down = home.getKeyCode(Canvas.DOWN);
        left = home.getKeyCode(Canvas.LEFT);
        right = home.getKeyCode(Canvas.RIGHT);
        fire = home.getKeyCode(Canvas.FIRE);
    }

    /** Each job starts on the home grid with the first icon framed. */
    @Before
    public void home() throws Exception {
        app.showHome();
        HomeMenu home = waitFor(HomeMenu.class);
        // Moves stop at the edges, so extra presses of 2 and 4 do no harm, and five of each bring
        // the frame back to the first icon from anywhere on the grid.
        for (int i = 0; i < 5; i++) {
            home.keyPressed(Canvas.KEY_NUM2);
            home.keyPressed(Canvas.KEY_NUM4);
        }
        // Requests left by earlier tests are dropped so that contains checks see only this test's.
        requests.removeAllElements();
    }

    private static Displayable current() {
        return Display.getDisplay(app).getCurrent();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 polls 50 ms apart, about five seconds; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T> T waitFor(Class<T> type) throws InterruptedException {
        waitUntil(() -> type.isInstance(current()));
        return type.cast(current());
    }

    private static WarningCanvas waitForWarning(String message) throws InterruptedException {
        waitUntil(() -> current() instanceof WarningCanvas && ((WarningCanvas) current()).message.equals(message));
        return (WarningCanvas) current();
    }

    /**
     * Each key goes to the screen current at that moment, so after a key opens a new screen, the
     * next key reaches that screen. OptionMenu is a plain Canvas, so it needs its own cast.
     */
    private static void press(int... keys) {
        for (int key : keys) {
            if (current() instanceof OptionMenu) {
                ((OptionMenu) current()).keyPressed(key);
            } else {
                ((MenuCanvas) current()).keyPressed(key);
            }
        }
    }

    @Test
    public void job01Start() throws Exception {
        HomeMenu home = waitFor(HomeMenu.class);
        assertEquals(6, home.images.size());
        assertEquals(0, home.selectedIndex);
        assertEquals("双色球荐号", home.centerText);
        assertEquals(1, home.commands.size());
        assertEquals("帮助", ((Command) home.commands.elementAt(0)).getLabel());
        assertEquals("退出", home.backCommand.getLabel());
    }

    @Test
    public void job02GridMovesStopAtEdges() throws Exception {
        HomeMenu home = waitFor(HomeMenu.class);
        // Left and 2 do nothing at the first icon. The later moves fit three columns over two
        // rows: 8 from the top-right drops to the last icon, where right and down then stay put.
        press(left, Canvas.KEY_NUM2);
        assertEquals("双色球荐号", home.centerText);
        press(Canvas.KEY_NUM6);
        assertEquals("3D荐号", home.centerText);
        press(right);
        assertEquals("大乐透荐号", home.centerText);
        press(Canvas.KEY_NUM8, right, down);
        assertEquals("银联支付伙伴", home.centerText);
        press(left);
        assertEquals("专家荐号详情", home.centerText);
        press(Canvas.KEY_NUM4);
        assertEquals("排列三荐号", home.centerText);
        press(up);
        assertEquals(0, home.selectedIndex);
    }

    @Test
    public void job03OrderBySms() throws Exception {
        int sent = Connection.sent.size();
        // 6 frames the second icon, whose menu lists three orders, and the second order is then
        // picked.
        press(Canvas.KEY_NUM6, fire);
        OptionMenu menu = waitFor(OptionMenu.class);
        assertEquals(3, menu.labels.size());
        assertEquals("3D精选10注及条件", menu.labels.elementAt(0));
        press(down, fire);
        waitForWarning("【免费】点播[选号专家]3D组选复式6码压缩及独胆预测");
        // A second 是 pressed before the send ends sends nothing more.
        press(-6, -6);
        waitForWarning("短信发送成功,祝您高中大奖！");
        // The pause leaves time for a late second send to show up in the count.
        Thread.sleep(300);
        assertEquals(sent + 1, Connection.sent.size());
        Connection.Text message = (Connection.Text) Connection.sent.lastElement();
        assertEquals("10690000000001", message.number);
        assertEquals("#104#1392", message.text);
        press(-7);
        waitFor(HomeMenu.class);
    }

    @Test
    public void job03DeclineOrCloseSendsNothing() throws Exception {
        int sent = Connection.sent.size();
        // 5 acts as fire. -7 closes the menu without choosing, and later declines the first
        // order's confirmation.
        press(Canvas.KEY_NUM5);
        waitFor(OptionMenu.class);
        press(-7);
        waitFor(HomeMenu.class);
        press(Canvas.KEY_NUM5);
        waitFor(OptionMenu.class);
        press(Canvas.KEY_NUM5);
        waitForWarning("【免费】[晨风]双色球红投注攻略");
        press(-7);
        waitFor(HomeMenu.class);
        Thread.sleep(300);
        assertEquals(sent, Connection.sent.size());
    }

    @Test
    public void job03RefusedSendShowsFailure() throws Exception {
        // Starts a confirmation directly through the controller, without the menus; confirming
        // with -6 ends in the failure warning.
        app.getController().confirmSms("order", "", "#202#1392");
        waitForWarning("order");
        press(-6);
        waitForWarning("对不起，短信发送失败！");
        press(-7);
        waitFor(HomeMenu.class);
    }

    @Test
    public void job04ExpertPage() throws Exception {
        // Down, then right, frames the fifth icon, whose choice shows up as a platform request.
        press(down, right, fire);
        waitUntil(() -> requests.contains("http://lottery.example/vip.do?partnerId=1392"));
    }

    @Test
    public void job05PayInfoWrapsAndLinks() throws Exception {
        // The second down and the second right stop at the edges, leaving the last icon framed.
        press(down, down, right, right, fire);
        MessageListCanvas list = waitFor(MessageListCanvas.class);
        MenuItem longRow = (MenuItem) list.items.elementAt(2);
        Vector lines = list.wrap(longRow.label);
        assertTrue(lines.size() > 1);
        String joined = "";
        for (int i = 0; i < lines.size(); i++) {
            // Every wrapped line fits the width, and the joined lines equal the label, so wrapping
            // neither drops nor adds characters.
            assertTrue(MenuCanvas.font.stringWidth((String) lines.elementAt(i)) <= list.getWidth());
            joined += lines.elementAt(i);
        }
        assertEquals(longRow.label, joined);
        press(down, down, down, down, down, fire);
        waitUntil(() -> requests.contains("http://portal.example/index.do?partnerId=1392"));
        press(-7);
        waitFor(HomeMenu.class);
        // From the first icon, right, right and down reach the same last icon; this time -6 leaves
        // the list.
        press(right, right, down, fire);
        waitFor(MessageListCanvas.class);
        press(-6);
        waitFor(HomeMenu.class);
    }

    @Test
    public void job06HelpDialsPastUnselectableRow() throws Exception {
        press(-6);
        MessageListCanvas help = waitFor(MessageListCanvas.class);
        assertEquals(-1, help.selectedIndex);
        press(down);
        assertEquals(0, help.selectedIndex);
        // The run of downs passes a row that cannot be selected and ends on the dial row, far
        // enough down that the list has scrolled.
        press(down, down, down, down, down, Canvas.KEY_NUM8);
        assertEquals("拨打", ((MenuItem) help.items.elementAt(help.selectedIndex)).label);
        assertTrue(help.scrollY > 0);
        press(up);
        assertEquals(">>进入手机投注", ((MenuItem) help.items.elementAt(help.selectedIndex)).label);
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        waitUntil(() -> requests.contains("tel:4000000000"));
        press(-7);
        waitFor(HomeMenu.class);
    }

    @Test
    public void job08PauseAndResume() throws Exception {
        press(-6);
        MessageListCanvas help = waitFor(MessageListCanvas.class);
        // Resuming after the home screen was shown must bring back the screen current at the
        // pause, not the home grid.
        app.pauseApp();
        app.showHome();
        waitFor(HomeMenu.class);
        app.startApp();
        waitUntil(() -> current() == help);
    }

    @Test
    public void job09WarningReturnsAndSecondIsDropped() throws Exception {
        press(-6);
        MessageListCanvas help = waitFor(MessageListCanvas.class);
        String sixLines = "first\n2\n3\n4\n5\n6";
        app.showWarning(sixLines);
        WarningCanvas first = waitForWarning(sixLines);
        // The banner holds the six lines and its top and bottom margins.
        assertTrue(first.contentHeight >= 5 + 6 * MenuCanvas.font.getHeight() + 5);
        // A warning asked for while another is showing is dropped, so the first stays current.
        app.showWarning("second");
        Thread.sleep(300);
        assertSame(first, current());
        press(-7);
        waitUntil(() -> current() == help);
    }

    @Test
    public void job10CommandMenu() throws Exception {
        // -6 lists the screen's commands in the order they were added, -7 closes that list without
        // running one, and down with fire runs the second command.
        WarningCanvas canvas = new WarningCanvas(app, "commands");
        Command second = new Command("二", Command.ITEM, 1);
        canvas.addCommand(new Command("一", Command.SCREEN, 1));
        canvas.addCommand(second);
        Vector ran = new Vector();
        canvas.setCommandListener((command, displayable) -> ran.addElement(command));
        Display.getDisplay(app).setCurrent(canvas);
        waitUntil(() -> current() == canvas);
        press(-6);
        OptionMenu menu = waitFor(OptionMenu.class);
        assertEquals("一", menu.labels.elementAt(0));
        press(-7);
        waitUntil(() -> current() == canvas);
        assertTrue(ran.isEmpty());
        press(-6);
        waitFor(OptionMenu.class);
        press(down, fire);
        waitUntil(() -> current() == canvas);
        assertEquals(1, ran.size());
        assertSame(second, ran.elementAt(0));
    }

    @Test
    public void quitRunsLast() throws Exception {
        // -7 on the home grid asks to confirm quitting; -7 there declines and -6 confirms.
        press(-7);
        waitForWarning("确认退出软件？");
        press(-7);
        waitFor(HomeMenu.class);
        press(-7);
        waitForWarning("确认退出软件？");
        press(-6);
        // An exception from Display.getDisplay is taken as the sign that the MIDlet has ended.
        waitUntil(() -> {
            try {
                Display.getDisplay(app);
                return false;
            } catch (RuntimeException e) {
                return true;
            }
        });
    }
}
