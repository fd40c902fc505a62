/*
 * Handles navigation and commands for the app. Canvases attached here report their commands to
 * commandAction, which acts on the pair of command and screen. The home menu is built once and
 * reused, while help, pay-info, warning and confirmation screens are rebuilt on each call. Menu
 * item URLs are handed to the platform. A confirmed SMS is sent on a worker thread, which reports
 * the result through a warning that returns home.
 */
package unnamed;

import com.renteria.portal.immcclient.SMSJH;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** 
 * PORTAL APP Controller
 *
 */
public final class AppController implements CommandListener {
   
   /**
    * Static and of type BACK, so MenuCanvas.addCommand puts it in a canvas's back slot on the
    * right soft key; commandAction matches it before any per-screen check.
    */
   private static Command backCommand = new Command("返回", Command.BACK, 1);
   public static Command homeCommand = new Command("首页", Command.SCREEN, 1);
   public MessageListCanvas messageList;
   public HomeMenu indexCanvas;
   public MIDlet midlet;
   public SMSJH app;
   public Command exitCommand;
   public WarningCanvas warningCanvas;
   /**
    * Target of OK on the warning screen; when it is null, OK goes to the home menu.
    */
   public Displayable returnTo;
   /**
    * Of type BACK, so on a warning screen OK sits on the right soft key rather than in the command
    * list.
    */
   public Command okCommand = new Command("确定", Command.BACK, 1);
   public Command yesCommand;
   public Command noCommand;
   public WarningCanvas quitConfirm;
   public WarningCanvas smsConfirm;
   public String phoneNumber;
   public String smsBody;
   public Command smsYes;
   public Command smsNo;
   /**
    * When non-null, back returns here ahead of any other back handling.
    */
   public MenuCanvas previousCanvas;
   // 发送短信过程中
   private boolean sending = false;

   public AppController(MIDlet midlet, SMSJH app) {
      this.midlet = midlet;
      this.app = app;
   }

   /**
    * Only MessageListCanvas instances get back and home commands, but every canvas passed in gets
    * this controller as its listener.
    */
   public final void attachCommands(MenuCanvas canvas) {
      if(canvas instanceof MessageListCanvas) {
         canvas.addCommand(backCommand);
         canvas.addCommand(homeCommand);
      }
      canvas.setCommandListener(this);
   }

   /**
    * Back is handled first for any screen, and home next. Any other command acts only when both it
    * and the screen are the ones currently held in fields, so commands from a screen that has
    * since been replaced do nothing.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if(command == AppController.backCommand) {
         if(this.previousCanvas != null) {
            Display.getDisplay(this.midlet).setCurrent(this.previousCanvas);
            return;
         }

         if(Display.getDisplay(this.midlet).getCurrent() == this.messageList) {
            this.app.showHome();
            return;
         }

         this.showIndex();
         return;
      }

      if(command == homeCommand) {
         this.app.showHome();
      } else {
         if(displayable == this.messageList) {
            if(command == this.exitCommand) {
               this.app.quit();
            }
         } else if(displayable == this.warningCanvas) {
            if(command == this.okCommand) {
               if(this.returnTo != null) {
                  Display.getDisplay(this.midlet).setCurrent(this.returnTo);
               } else {
                  Display.getDisplay(this.midlet).setCurrent(this.indexCanvas);
               }
            }
         } else if(displayable == this.quitConfirm) {
            if(command == this.yesCommand) {
               this.app.quit();
            } else if(command == this.noCommand) {
               this.showIndex();
               // Dropped after a refusal so the old dialog and its commands match nothing later.
               this.noCommand = this.yesCommand = null;
               this.quitConfirm = null;
            }
         } else if(displayable == this.smsConfirm) {
            if(command == this.smsYes) {
               // sendSms returns at once while a send is running, so repeated yes presses send
               // once.
               this.sendSms();
            } else if(command == this.smsNo) {
               this.showIndex();
               this.smsNo = this.smsYes = null;
               this.smsConfirm = null;
            }
         }
      }

   }

   /**
    * Each call builds a new list and replaces messageList, so the back and exit checks follow the
    * latest list.
    */
   public final void showHelp() {
      this.messageList = new MessageListCanvas(this.midlet, this, this.app, -1, false);
      Vector items = new Vector();
      items.addElement(new MenuItem("==短信荐号帮助==", true));
      items.addElement(new MenuItem("①本软件不需要联网；所有数据都是通过短信获取", true));
      items.addElement(new MenuItem("②选择彩种后选择您需要的服务，会提示您发送服务短信和资费说明；", true));
      items.addElement(new MenuItem("③确认发送后系统自动以短信的方式回复服务信息", true));
      items.addElement(new MenuItem("④与中国银联合作提供银行卡手机在线充值|免手续费|无需开通|即时到账", true));
      MenuItem openItem = new MenuItem(">>进入手机投注", true);
      openItem.url = "command_openurl?index.do";
      items.addElement(openItem);
      items.addElement(new MenuItem("客服400-000-0000", false));
      MenuItem callItem = new MenuItem("拨打", true);
      callItem.url = "tel:4000000000";
      items.addElement(callItem);
      items.addElement(new MenuItem("QQ:123456789", true));

      this.messageList.setItems(items);
      Display.getDisplay(this.midlet).setCurrent(this.messageList);
   }

   public final void showPayInfo() {
      this.messageList = new MessageListCanvas(this.midlet, this, this.app, -1, false);
      Vector items = new Vector();
      items.addElement(new MenuItem("手机在线支付助力手机投注", true));
      items.addElement(new MenuItem("----------------", true));
      items.addElement(new MenuItem("①中国银联与易彩通手机投注平台率先在国内推出专用于支持手机彩票投注的支付充值方式!只需持有银行卡,无需手续费,充值支付即时完成", true));
      items.addElement(new MenuItem("②该方式的成功推出,彻底解决了手机彩民用户长期以来支付难、充值难的问题,使手机投注真正成为一种无处不在的购彩时尚", true));
      MenuItem openItem = new MenuItem(">>进入手机投注", true);
      openItem.url = "command_openurl?index.do";
      items.addElement(openItem);
      this.messageList.setItems(items);
      Display.getDisplay(this.midlet).setCurrent(this.messageList);
   }

   public final void openMenuItem(MenuItem item) {
      if(item.url.startsWith("command_openurl")) {
         // a malformed PARTNERID throws here; the request below always carries the fixed partner id
         if(SMSJH.instance.getAppProperty("PARTNERID") != null && !SMSJH.instance.getAppProperty("PARTNERID").equals("")) {
            Integer.parseInt(SMSJH.instance.getAppProperty("PARTNERID"));
         }

         String path = item.url.substring(item.url.indexOf("?") + 1);
         String url = path.startsWith("http://") ? path : "http://portal.example/" + path;

         // Exceptions from platformRequest are swallowed and the current screen stays.
         try {
            String target = url + (url.indexOf("?") >= 0 ? "&partnerId=" : "?partnerId=") + 1392;
            this.midlet.platformRequest(target);
         } catch (Exception e) {
            return;
         }
      } else if(item.url.startsWith("tel:")) {
         try {
            this.midlet.platformRequest(item.url);
         } catch (Exception e) {
            return;
         }
      } else if(item.url.startsWith("command_backtoindex")) {
         this.showIndex();
      }

   }

   /**
    * The home menu and its logo are created only on the first call.
    */
   public final void showIndex() {
      if(this.indexCanvas == null) {
         this.indexCanvas = new HomeMenu(this.midlet, ImageLoader.load("titlelogo.png"), this.app);
      }

      Display.getDisplay(this.midlet).setCurrent(this.indexCanvas);
   }

   /**
    * Yes is of type ITEM and is the only listed command, so the left soft key fires it directly;
    * No is BACK and goes on the right key.
    */
   public final void confirmQuit() {
      this.quitConfirm = new WarningCanvas(this.midlet, "确认退出软件？");
      this.quitConfirm.setCommandListener(this);
      this.yesCommand = new Command("是", Command.ITEM, 1);
      this.noCommand = new Command("否", Command.BACK, 1);
      
      this.quitConfirm.addCommand(this.noCommand);
      this.quitConfirm.addCommand(this.yesCommand);
      Display.getDisplay(this.midlet).setCurrent(this.quitConfirm);
   }

   /**
    * While a warning is already on screen, the new message is dropped. A null returnTo keeps the
    * earlier target rather than clearing it.
    */
   public final void showWarning(String message, Displayable returnTo) {
      if(this.warningCanvas == Display.getDisplay(this.midlet).getCurrent()) {
         return;
      }

      if(returnTo != null) {
         this.returnTo = returnTo;
      }

      this.warningCanvas = new WarningCanvas(this.midlet, message);
      this.warningCanvas.setCommandListener(this);
      this.warningCanvas.addCommand(this.okCommand);
      Display.getDisplay(this.midlet).setCurrent(this.warningCanvas);
   }

   /** 
    *  向设备发送短信,短信内容
    */
   private void sendSms() {
      // The flag is cleared in the worker's finally block whether or not the send succeeded.
      if(this.sending) {
         return;
      }

      // Set before the thread starts, so a second confirm that comes first finds it.
      this.sending = true;
      (new Thread(new Runnable() {
         public final void run() {
            MessageConnection conn = null;
            try {
               // The confirmation screen shows progress while the blocking open and send run on
               // this thread.
               smsConfirm.setMessage("正在发送短信，请等待！");
               String address = "sms://" + phoneNumber;
               conn = (MessageConnection)Connector.open(address);
               TextMessage textMessage = (TextMessage)conn.newMessage("text");
               textMessage.setPayloadText(smsBody);
               conn.send(textMessage);
               // returnTo becomes indexCanvas, so OK on either result leads home.
               showWarning("短信发送成功,祝您高中大奖！", indexCanvas);
            } catch (Exception ex) {
               showWarning("对不起，短信发送失败！", indexCanvas);
            } finally {
               // Close errors are caught here so the flag below is still reset.
               if(conn != null) {
                  try {
                     conn.close();
                  } catch (Exception e) {
                  }
               }
               sending = false;
            }
         }
      })).start();
   }

   /** 
    * 发送短信提示
    */
   public final void confirmSms(String message, String number, String smsBody) {
      // Stored for the worker thread to read once yes is chosen; a later call overwrites them.
      this.phoneNumber = number;
      this.smsBody = smsBody;
      this.smsConfirm = new WarningCanvas(this.midlet, message);
      this.smsConfirm.setCommandListener(this);
      this.smsYes = new Command("是", Command.ITEM, 1);
      this.smsNo = new Command("否", Command.BACK, 1);

      this.smsConfirm.addCommand(this.smsNo);
      this.smsConfirm.addCommand(this.smsYes);
      Display.getDisplay(this.midlet).setCurrent(this.smsConfirm);
   }

}
