/*
 * Draws a full-screen grid of six icons, three per row over two rows, and lets the user move a
 * highlight among them with the keypad or game actions. The order in which the constructor loads
 * images fixes each cell's index. The same indices pick the title text in updateTitle, the action
 * in keyPressed and the SMS in sendOrder. Fire on one of the first four cells opens an OptionMenu
 * of offers over the last drawn screen image. The fifth cell opens a web page and the sixth asks
 * the portal's controller for payment information, and exit and help commands also go to that
 * controller.
 */
package unnamed;

import com.renteria.portal.immcclient.SMSJH;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * 网格菜单
 */
public final class HomeMenu extends MenuCanvas implements CommandListener {

	/** 菜单图标列表 */
	public Vector images;

	/** 当前选中菜单 */
	public int selectedIndex = 0;

	/** 选项命令 */
	public Command exitCommand, helpCommand;
	/**
	 * Supplies the controller used for help, quit, payment information and SMS confirmation.
	 */
	public SMSJH portal;

	public HomeMenu(final MIDlet midlet, final Image titleImage, SMSJH portal) {
		super(midlet, null, titleImage);
		setFullScreenMode(true);
		this.images = new Vector();
		// Insertion order sets cell indices 0 to 5; keyPressed, updateTitle and sendOrder all
		// assume exactly these six entries in this order.
		this.images.addElement(ImageLoader.load("ssq.png"));
		this.images.addElement(ImageLoader.load("3d.png"));
		this.images.addElement(ImageLoader.load("dlt.png"));
		this.images.addElement(ImageLoader.load("pl3.png"));
		this.images.addElement(ImageLoader.load("expert.png"));
		this.images.addElement(ImageLoader.load("help.png"));
		this.helpCommand = new Command("帮助", Command.ITEM, 1);
		this.exitCommand = new Command("退出", Command.BACK, 1);
		this.portal = portal;
		// Routes the exit and help commands to commandAction below.
		super.setCommandListener(this);
		super.screenWidth = getWidth();
		super.screenHeight = getHeight();
		// Keeps the title in step with the initial selectedIndex of 0.
		updateTitle(0);
	}

	public final void showNotify() {
		setFullScreenMode(true);
		// Clearing first means each showing starts from just these two commands rather than adding
		// to earlier ones.
		this.commands.removeAllElements();
		addCommand(this.helpCommand);
		addCommand(this.exitCommand);
	}

	public final void paint(Graphics g) {
		// Size is read again on every paint so the grid layout follows any change in canvas size.
		super.screenWidth = getWidth();
		super.screenHeight = getHeight();
		drawMenu(g);
	}

	/**
	 * 绘制菜单
	 * 
	 * @param g
	 */
	private void drawMenu(final Graphics g) {
		// The grid is drawn off-screen into screenImage, and OptionMenu receives that same image when
		// it is opened from keyPressed.
		super.screenImage = Image.createImage(super.screenWidth, super.screenHeight);
		// Everything is drawn into screenImage, which is created anew on each paint, and only
		// copied to the real Graphics at the end.
		final Graphics mGraphic = super.screenImage.getGraphics();
		mGraphic.setFont(font);
		mGraphic.setColor(0x000000);
		mGraphic.fillRect(0, 0, super.screenWidth, super.screenHeight);
		final int menuX = 0;
		final int menuY = super.titleBarHeight;
		// The grid fills only the space between the title bar and the soft-key bar.
		final int menuHeight = super.screenHeight - super.titleBarHeight - softKeyBarHeight;
		final int menuWidth = super.screenWidth;
		// For example, a 240x320 screen with 30-pixel title and soft-key bars gives menuHeight
		// 260, cells 80 wide and 130 high.
		final int cellWidth = menuWidth / 3;
		final int cellHeight = menuHeight / 2;
		Bounds bounds = null;
		int x = menuX;
		int y = menuY;
		final Vector cellBounds = new Vector();
		for (int i = 0; i < this.images.size(); i++) {
			bounds = new Bounds();
			bounds.left = x;
			bounds.top = y;
			bounds.height = cellHeight;
			bounds.width = cellWidth;
			// After every third cell x returns to the left edge and y moves down one row, so cells
			// 0-2 form the top row and 3-5 the bottom row.
			if ((i + 1) % 3 == 0) {
				x = menuX;
				y += cellHeight;
			} else {
				x += cellWidth;
			}
			cellBounds.addElement(bounds);
		}

		// 绘制图标
		Image image;
		for (int i = 0; i < this.images.size(); i++) {
			bounds = (Bounds) cellBounds.elementAt(i);
			image = (Image) this.images.elementAt(i);
			if (i == this.selectedIndex) {
				// 绘制焦点
				final Image focusImage = ImageLoader.load("icon.png");
				final Image offImage = Image.createImage(focusImage.getWidth(), focusImage.getHeight());
				final Graphics offGraphics = offImage.getGraphics();
				offGraphics.drawImage(focusImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				offGraphics.drawImage(image, 1, 1, Graphics.TOP | Graphics.LEFT);
				// Centering uses the icon's own size, so the composite starts where the plain icon
				// would; a 48-pixel icon in an 80-pixel cell starts 16 pixels in.
				mGraphic.drawImage(offImage, bounds.left + ((bounds.width - image.getWidth()) / 2), bounds.top
						+ ((bounds.height - image.getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
			} else {
				mGraphic.drawImage(image, bounds.left + ((bounds.width - image.getWidth()) / 2), bounds.top
						+ ((bounds.height - image.getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
			}

		}

		// Lets MenuCanvas draw its own parts onto the same off-screen image before it is copied to
		// the screen.
		super.paint(mGraphic);
		g.drawImage(super.screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// ;;//////////////////////////////////////////////////////////////////////////////
	// ////
	// ;; Key Events
	// ;;//////////////////////////////////////////////////////////////////////////////
	// ////

	/**
	 * 键事件处理
	 */
	public final void keyPressed(final int keyCode) {
		// 软键及 1、3 等特殊键在父类不作导航处理时交由父类处理
		if (((keyCode == Canvas.KEY_NUM1) || (keyCode == Canvas.KEY_NUM3) || (Math.abs(keyCode) == 21) || (Math.abs(keyCode) == 22) || (keyCode == -6) || (keyCode == -7)) && !isNavigationKey(keyCode)) {
			// These codes go to MenuCanvas only when isNavigationKey rejects them; otherwise they
			// fall through to the movement checks below.
			super.keyPressed(keyCode);
		} else if ((keyCode == Canvas.KEY_NUM4) || (getGameAction(keyCode) == Canvas.LEFT)) {
			// Left steps back by one across rows, so index 3 moves to 2, and it stops at 0.
			if (this.selectedIndex != 0) {
				this.selectedIndex -= 1;
				updateTitle(this.selectedIndex);
			}
		} else if ((keyCode == Canvas.KEY_NUM6) || (getGameAction(keyCode) == Canvas.RIGHT)) {
			// 如果不是最后一项
			if (this.selectedIndex != 5) {
				// Right steps forward by one across rows, so index 2 moves to 3, and it stops at
				// 5.
				this.selectedIndex += 1;
				updateTitle(this.selectedIndex);
			}
		} else if ((keyCode == Canvas.KEY_NUM2) || (getGameAction(keyCode) == Canvas.UP)) {
			// 如果不是第一行
			if (this.selectedIndex >= 3) {
				// Up subtracts one row of three, for example 4 becomes 1; the top row does not
				// move.
				this.selectedIndex -= 3;
				updateTitle(this.selectedIndex);
			}
		} else if ((keyCode == Canvas.KEY_NUM8) || (getGameAction(keyCode) == Canvas.DOWN)) {
			// 如果不是最后一行
			if (this.selectedIndex <= 2) {
				// Down adds three, for example 1 becomes 4; the bottom row does not move.
				this.selectedIndex += 3;
				updateTitle(this.selectedIndex);
			}
		} else if ((getGameAction(keyCode) == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
			if (this.selectedIndex == 0) {
				// The menu sits just above the soft-key bar and receives the image last drawn by
				// drawMenu as its backdrop. Its entries are listed in the order that sendOrder's
				// case numbers expect for the same selectedIndex.
				final OptionMenu menu = new OptionMenu(super.midlet, 0, getHeight() - softKeyBarHeight, 0, 0, this, super.screenImage, this);
				menu.mode = OptionMenu.MODE_DEFAULT;
				menu.addOption("双色球红投注攻略", null);
				menu.addOption("双色球红精选决杀", null);
				menu.addOption("双色球蓝阶梯缩水", null);
				Display.getDisplay(super.midlet).setCurrent(menu);
			} else if (this.selectedIndex == 1) {
				final OptionMenu menu = new OptionMenu(super.midlet, 0, getHeight() - softKeyBarHeight, 0, 0, this, super.screenImage, this);
				menu.mode = OptionMenu.MODE_DEFAULT;
				menu.addOption("3D精选10注及条件", null);
				menu.addOption("3D组选复式6码压缩", null);
				menu.addOption("3D直选复式54321码", null);
				Display.getDisplay(super.midlet).setCurrent(menu);
			} else if (this.selectedIndex == 2) {
				final OptionMenu menu = new OptionMenu(super.midlet, 0, getHeight() - softKeyBarHeight, 0, 0, this, super.screenImage, this);
				menu.mode = OptionMenu.MODE_DEFAULT;
				menu.addOption("大乐透前区投注攻略", null);
				menu.addOption("大乐透前区精胆决杀", null);
				menu.addOption("大乐透前区复式10码", null);
				menu.addOption("大乐透后区公式决杀", null);
				menu.addOption("大乐透后区阶梯缩水", null);
				Display.getDisplay(super.midlet).setCurrent(menu);
			} else if (this.selectedIndex == 3) {
				final OptionMenu menu = new OptionMenu(super.midlet, 0, getHeight() - softKeyBarHeight, 0, 0, this, super.screenImage, this);
				menu.mode = OptionMenu.MODE_DEFAULT;
				menu.addOption("P3精选10注及条件", null);
				menu.addOption("P3组选复式6码压缩", null);
				menu.addOption("P3直选复式54321码", null);
				Display.getDisplay(super.midlet).setCurrent(menu);
			}else if (this.selectedIndex == 4) {
				try {
					// Any exception from the platform request is discarded, leaving the grid as it
					// was.
					super.midlet.platformRequest("http://lottery.example/vip.do?partnerId="+1392);
				} catch (final Exception e) {
				}
			}
			// This is a separate if rather than else-if, but since index 5 matches none of the
			// branches above, the result is the same.
			if (this.selectedIndex == 5) {
				this.portal.getController().showPayInfo();
			}
		}
		// Repaints after every key, including keys that changed nothing.
		repaint();
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Command
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * 命令处理
	 */
	public final void commandAction(final Command cmd, final Displayable displayable) {
		if (cmd == this.exitCommand) {
			// Quitting is left to the controller's confirmation step rather than done here.
			this.portal.getController().confirmQuit();
		} else if (cmd == this.helpCommand) {
			this.portal.getController().showHelp();
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Biz Related
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * 发送命令
	 * 
	 * @param cmd 命令
	 */
	public final void sendOrder(final int cmd) {
		final String suffix = "#";
		final String prefix = "10690000000001";
		// The prefix never equals the other constant, so split resolves to "#".
		final String split = prefix.equals("10690000000002") ? "_" : "#";

		// cmd is the position of the chosen entry among the options keyPressed adds for the same
		// selectedIndex. Indices 4 and 5 have no branch and send nothing.
		if (this.selectedIndex == 0) {
			switch (cmd) {
			case 0:
				// The message body is suffix, code, split and number joined, giving "#202#1392"
				// here.
				this.portal.getController().confirmSms("【免费】[晨风]双色球红投注攻略", prefix, suffix + "202" + split+1392);
				break;
			case 1:
				this.portal.getController().confirmSms("【免费】点播[晨风]双色球红精选决杀", prefix, suffix + "203" + split+1392);
				break;
			case 2:
				this.portal.getController().confirmSms("【免费】点播[青山]双色球蓝阶梯缩水", prefix, suffix + "204" + split+1392);
				break;
			// A cmd beyond this cell's entries returns without sending anything.
			default:
				return;
			}
		} else if (this.selectedIndex == 1) {
			switch (cmd) {
			case 0:
				this.portal.getController().confirmSms("【免费】点播[选号专家]3D精选10注及精准条件推荐", prefix, suffix + "103" + split+1392);
				break;
			case 1:
				this.portal.getController().confirmSms("【免费】点播[选号专家]3D组选复式6码压缩及独胆预测", prefix, suffix + "104" + split+1392);
				break;
			case 2:
				this.portal.getController().confirmSms("【免费】点播[李明]3D直选复式54321码压缩", prefix, suffix + "105" + split+1392);
				break;
			default:
				return;
			}
		} else if (this.selectedIndex == 2) {
			switch (cmd) {
			case 0:
				this.portal.getController().confirmSms("【免费】点播[王强]大乐透前区投注攻略", prefix, suffix + "402" + split+1392);
				break;
			case 1:
				this.portal.getController().confirmSms("【免费】点播[王强]大乐透前区精胆决杀", prefix, suffix + "403" + split+1392);
				break;
			case 2:
				this.portal.getController().confirmSms("【免费】点播[王强]大乐透前区复式10码推荐", prefix, suffix + "404" + split+1392);
				break;
			case 3:
				this.portal.getController().confirmSms("【免费】点播[松林]大乐透后区公式决杀", prefix, suffix + "405" + split+1392);
				break;
			case 4:
				this.portal.getController().confirmSms("【免费】点播[松林]大乐透后区阶梯缩水", prefix, suffix + "406" + split+1392);
				break;
			default:
				return;
			}
		} else if (this.selectedIndex == 3) {
			switch (cmd) {
			case 0:
				this.portal.getController().confirmSms("【免费】点播[刘伟]P3精选10注及精准条件推荐", prefix, suffix + "302" + split+1392);
				break;
			case 1:
				this.portal.getController().confirmSms("【免费】点播[赵磊]P3组选复式6码压缩及独胆预测", prefix, suffix + "303" + split+1392);
				break;
			case 2:
				this.portal.getController().confirmSms("【免费】点播[赵磊]P3直选复式54321码压缩", prefix, suffix + "304" + split+1392);
				break;
			default:
				return;
			}
		}
	}

	/**
	 * 更新标题
	 * 
	 * @param index
	 */
	private void updateTitle(final int index) {
		// An index outside 0 to 5 leaves centerText unchanged.
		if (index == 0) {
			this.centerText = "双色球荐号";
		} else if (index == 1) {
			this.centerText = "3D荐号";
		} else if (index == 2) {
			this.centerText = "大乐透荐号";
		} else if (index == 3) {
			this.centerText = "排列三荐号";
		} else if (index == 4) {
			this.centerText = "专家荐号详情";
		} else if (index == 5) {
			this.centerText = "银联支付伙伴";
		}
	}

}
