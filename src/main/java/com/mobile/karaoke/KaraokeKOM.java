/*
 * Runs a phone karaoke menu as a MIDlet. startApp first hands control to VservManager to show a
 * start ad, and calls startMainApp only once VservManager.startMainApp is true. startMainApp loads
 * karaoke.cfg, seeds the playlist, "updatetime" and "volumn" stores, and shows the main function
 * list. One commandAction routes every command by comparing the command and the current
 * Displayable, by reference, against lazily built fields. From there the user moves between the
 * song library, per-song options, SMS confirmation forms, the volume form and the help screens.
 * Playback needs constructorMainApp to have created its commands, and builds a KaraokeFK from the
 * song path stored in the playlist.
 */
package com.mobile.karaoke;

import com.mobile.karaoke.fk.KaraokeFK;
import com.mobile.karaoke.sms.SendMessage;
import com.mobile.karaoke.util.SimpleProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class KaraokeKOM extends MIDlet implements CommandListener {

    /**
     * Rebuilt on every getListSong call, so commandAction's identity check matches only the most
     * recently built list.
     */
    public List listSong;
    /**
     * Rebuilt for each chosen song by getListOption; element 0 is the song name, and elements 1
     * and 2 are the play and delete actions.
     */
    public List listOption;
    /**
     * Main menu, built once; every cancel, back, send or failure path in commandAction returns to
     * this instance.
     */
    public List allListFunction;
    public List listUpdate;
    public List listTrogiup;
    private Form idform;
    private Form idformTang;
    private Form helpForm;
    private Form radioForm;
    private Form huongDanForm;
    private Form smsAlert;
    private Form smsAlertCN;
    private Form smsAlertCodeSong;
    private Form smsAlertSH;
    private ChoiceGroup radioChoiceGroup;
    /**
     * Name picked in listSong; getListOption shows it and the delete branch uses it to look up the
     * record.
     */
    public String songNameSelect;

    /**
     * Category label last picked in listUpdate; it is overwritten again when Send is pressed on
     * the SMS form.
     */
    public String updateNameSelect;
    public String trogiupNameSelect;
    private Command okIDCommand;
    private Command okIDCommandTang;
    private Command okHelpForm;
    private Command okHuongDanForm;
    private Command setVolumnCommand;
    private Command newSong;
    private Command deleteSong;
    private Command exit;
    private Command helpCommand;
    private Command volumnAdjust;
    private Command playCommand;
    private Command okCommand1;
    private Command okUpdate;
    private Command okTroGiup;
    private Command cancelIDCommand;
    private Command cancelIDCommandTang;
    private Command huySMS;
    private Command sendSMS;
    private Command sendSMSCN;
    private Command sendSMSCodeSong;
    private Command sendSMSSH;
    private Command backCommand;
    private Command thoatOption;
    private Command chonOption;
    private Command back;
    private Command start;
    private Command pause;
    private Command stop;
    private TextField idTextField;
    private TextField idTextFieldTang;
    /**
     * Opened and closed around each use, with the store name given at open time ("PlaylistDB" or
     * "volumn").
     */
    public Playlist playlistDB;
    /**
     * Songs read from the playlist; only the keys, the song names, are used to fill listSong.
     */
    private Hashtable allSong;
    /**
     * Loaded from /karaoke.cfg in initialize; supplies every SMS keyword, number and file name the
     * screens use.
     */
    private SimpleProperties properties;
    MidletFileBrowser browserFile;
    /**
     * Set only while a song is loaded for playback; the canvas listener stops it and sets it back
     * to null on stop, back and restart.
     */
    private KaraokeFK kfk;
    private KaraokeCanvas_ kc;
    private SendMessage sendMessage;
    /**
     * Shared by getImage, so each successful load replaces it.
     */
    private Image image;

    /**
     * Commands are created once and reused, because commandAction and the canvas listener compare
     * commands by reference; a fresh instance per call would never match.
     */
    private Command getThoatOption() {
        if (thoatOption == null) {
            thoatOption = new Command("Thoát", Command.EXIT, 0);
        }
        return thoatOption;
    }

    private Command getChonOption() {
        if (chonOption == null) {
            chonOption = new Command("Chọn", Command.OK, 0);
        }
        return chonOption;
    }

    private Command getOKCommand1() {
        if (okCommand1 == null) {
            okCommand1 = new Command("Chọn", Command.OK, 0);
        }
        return okCommand1;
    }

    private Command getOkUpdate() {
        if (okUpdate == null) {
            okUpdate = new Command("Chọn", Command.OK, 0);
        }
        return okUpdate;
    }

    private Command getOkTroGiup() {
        if (okTroGiup == null) {
            okTroGiup = new Command("Chọn", Command.OK, 0);
        }
        return okTroGiup;
    }

    /**
     * Called from startApp each time VservManager.startMainApp is true, so every such startApp
     * rereads the config and rebuilds the stores' setup.
     */
    public void startMainApp() {
        initialize();
    }

    /**
     * Returns to the listSong field as it stands, without rebuilding it from the playlist.
     */
    public void OKAlert() {
        getDisplay().setCurrent(listSong);
    }

    public void OKAlertCN() {
        getDisplay().setCurrent(listSong);
    }

    public void OKAlertCodeSong() {
        getDisplay().setCurrent(listSong);
    }

    /**
     * Called once per icon while building lists, so each array slot gets whatever the field holds
     * right after that call.
     */
    private Image getImage(String name) {
        try {
            image = Image.createImage(name);
        } catch (IOException e) {
            // on failure the previously loaded image is returned
        }
        return image;
    }

    private Command getHuySMS() {
        if (huySMS == null) {
            huySMS = new Command("Thoát", Command.CANCEL, 0);
        }
        return huySMS;
    }

    private Command getSendSMS() {
        if (sendSMS == null) {
            sendSMS = new Command("Gửi", Command.OK, 0);
        }
        return sendSMS;
    }

    private Command getSendSMSCN() {
        if (sendSMSCN == null) {
            sendSMSCN = new Command("Gửi", Command.OK, 0);
        }
        return sendSMSCN;
    }

    private Command getSendSMSCodeSong() {
        if (sendSMSCodeSong == null) {
            sendSMSCodeSong = new Command("Gửi", Command.OK, 0);
        }
        return sendSMSCodeSong;
    }

    private Command getSendSMSSH() {
        if (sendSMSSH == null) {
            sendSMSSH = new Command("Gửi", Command.OK, 0);
        }
        return sendSMSSH;
    }

    /**
     * Returns a new instance of the smsAlert form.
     * @return the initialized component instance
     */
    private Form getAlertSMS(String alert) {
        // Builds a new Form on every call and replaces the field, so commandAction's d == smsAlert
        // test matches only the latest form; the Send and Cancel commands are the shared
        // instances, so their checks still match.
        smsAlert = new Form("KOM");
        smsAlert.append(alert);
        smsAlert.addCommand(getSendSMS());
        smsAlert.addCommand(getHuySMS());
        smsAlert.setCommandListener(this);
        return smsAlert;
    }

    /**
     * Returns a new instance of the smsAlertCN form.
     * @return the initialized component instance
     */
    private Form getAlertSMSCN(String alert) {
        // Same pattern as getAlertSMS: a fresh form per call, with the shared Send and Cancel
        // commands.
        smsAlertCN = new Form("Cập nhật phiên bản mới");
        smsAlertCN.append(alert);
        smsAlertCN.addCommand(getSendSMSCN());
        smsAlertCN.addCommand(getHuySMS());
        smsAlertCN.setCommandListener(this);
        return smsAlertCN;
    }

    /**
     * Returns a new instance of the smsAlertCodeSong form.
     * @return the initialized component instance
     */
    private Form getAlertSMSCodeSong(String alert) {
        // Fresh form per call; commandAction's smsAlertCodeSong branch matches only this newest
        // instance.
        smsAlertCodeSong = new Form("Danh sách mã các bài hát");
        smsAlertCodeSong.append(alert);
        smsAlertCodeSong.addCommand(getSendSMSCodeSong());
        smsAlertCodeSong.addCommand(getHuySMS());
        smsAlertCodeSong.setCommandListener(this);
        return smsAlertCodeSong;
    }

    /**
     * Returns a new instance of the smsAlertSH form.
     * @return the initialized component instance
     */
    private Form getAlertSMSSH(String alert) {
        // Fresh form per call; commandAction's smsAlertSH branch sends the getkeywordSH keyword
        // when its Send is chosen.
        smsAlertSH = new Form("Thế giới giải trí SH");
        smsAlertSH.append(alert);
        smsAlertSH.addCommand(getSendSMSSH());
        smsAlertSH.addCommand(getHuySMS());
        smsAlertSH.setCommandListener(this);
        return smsAlertSH;
    }

    /**
     * Returns an initialized instance of allListFunction component.
     * @return the initialized component instance
     */
    private List getAllListFunction() {
        // Built once; the nine labels are matched verbatim by getAllListFunctionAction, so
        // renaming one here needs the same change there.
        if (allListFunction == null) {
            allListFunction = new List("KOM", List.IMPLICIT, new String[]{"Thư viện bài hát", "Cập nhật bài mới",
                        "Tải bài theo mã số", "Xem danh sách mã các bài hát", "Âm lượng", "Cập nhật phiên bản mới", "Tặng phần mềm cho bạn bè", "Thế giới giải trí SH", "Trợ giúp"}, new Image[]{getImage("/Thuvien.png"), getImage("/Addnew.png"),
                        getImage("/Add.png"), getImage("/Music.png"), getImage("/Volume.png"),getImage("/Addnew.png"), getImage("/Addnew.png"), getImage("/Music.png"),
                        getImage("/Help.png")});
            allListFunction.addCommand(getOKCommand1());
            allListFunction.addCommand(getExitCommand());
            allListFunction.setCommandListener(this);
        }
        return allListFunction;
    }

    private void getAllListFunctionAction() {
        // Dispatches on the selected label, not its index, so reordering the menu needs no change
        // here. The SMS branches only show a prompt carrying the configured number; nothing is
        // sent until Send is chosen on that form.
        String name = getAllListFunction().getString(getAllListFunction().getSelectedIndex());
        if (name != null) {
            if (name.equals("Thư viện bài hát")) {
                getDisplay().setCurrent(getListSong());
            } else if (name.equals("Cập nhật bài mới")) {
                getDisplay().setCurrent(getListUpdate());
            } else if (name.equals("Tải bài theo mã số")) {
                getDisplay().setCurrent(getFormID());
            } else if (name.equals("Âm lượng")) {
                getDisplay().setCurrent(getRadioForm());
            } else if (name.equals("Xem danh sách mã các bài hát")) {
                getDisplay().setCurrent(getAlertSMSCodeSong("Bạn đồng ý xem danh sách bài hát từ " + properties.getProperty("com.mobile.karaoke.updatenumberCodeSong") + ", máy bạn phải truy cập được GPRS thành công?"));
            } else if (name.equals("Cập nhật phiên bản mới")) {
                getDisplay().setCurrent(getAlertSMSCN("Bạn đồng ý cập nhật phiên bản mới từ " + properties.getProperty("com.mobile.karaoke.updatenumberCN") + ", máy bạn phải truy cập được GPRS thành công?"));
            } else if (name.equals("Tặng phần mềm cho bạn bè")) {
                getDisplay().setCurrent(getFormIDTang());
            } else if (name.equals("Thế giới giải trí SH")) {
                getDisplay().setCurrent(getAlertSMSSH("Với SH bạn có thể sử dụng tất cả các dịch vụ "
                        + "nhạc chuông, hình nền, game, tra cứu thông tin, giải trí, tư vấn...một cách đơn giản nhất mà không cần nhớ các cú pháp. "
                        + "Bạn đồng ý gửi tin tải SH từ " + properties.getProperty("com.mobile.karaoke.getnumberSH")
                        + "?"));
            } else if (name.equals("Trợ giúp")) {
                getDisplay().setCurrent(getListTrogiup());
            }
        }
    }

    /**
     * Called when action should be handled
     * @param c The command that needs to be handled
     * @param d The Displayable on which command needs to be handled
     */
    public void commandAction(Command c, Displayable d) {
        // Command-only checks come first and ignore d, so backCommand on listSong, listUpdate or
        // listTrogiup always returns to the main menu before any per-screen branch runs.
        if (c == newSong) {
            try {
                // The browser's startApp runs on its own thread so this event callback returns at
                // once; only exceptions thrown while constructing the browser reach the catch
                // below.
                browserFile = new MidletFileBrowser(this);
                new Thread(new Runnable() {
                    public void run() {
                        browserFile.startApp();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                getDisplay().setCurrent(allListFunction);
            }
        } else if (c == backCommand) {
            getDisplay().setCurrent(allListFunction);
        } else if (c == exit) {
            // Exits through destroyApp, which shows the end ad instead of ending the MIDlet here.
            destroyApp(false);
        } else if (d == smsAlert) {
            if (c == sendSMS) {
                try {
                    // The keyword is chosen by the category label, from one of four property keys;
                    // if the label matches none of them, no SMS is sent and the untitled
                    // placeholder Alert is still shown.
                    updateNameSelect = listUpdate.getString(listUpdate.getSelectedIndex());
                    Alert alertSMS = new Alert("");
                    if ("Nhạc trẻ".equals(updateNameSelect)) {
                        sendMessage.sendSms(properties.getProperty("com.mobile.karaoke.updatekeywordNT"));
                        alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);
                    } else if ("Nhạc đỏ-Dân ca".equals(updateNameSelect)) {
                        sendMessage.sendSms(properties.getProperty("com.mobile.karaoke.updatekeywordND"));
                        alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);
                    } else if ("Nhạc trữ tình-Thiếu nhi".equals(updateNameSelect)) {
                        sendMessage.sendSms(properties.getProperty("com.mobile.karaoke.updatekeywordNTN"));
                        alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);
                    } else if ("Nhạc quốc tế".equals(updateNameSelect)) {
                        sendMessage.sendSms(properties.getProperty("com.mobile.karaoke.updatekeywordQT"));
                        alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);
                    }

                    // After 2000 ms, or 2 seconds, the Alert is dismissed and, because a listener
                    // is set, DISMISS_COMMAND is delivered to it, which returns to the main menu.
                    alertSMS.setTimeout(2000);
                    alertSMS.setCommandListener(new CommandListener() {
                        public void commandAction(Command c, Displayable d) {
                            if (c == Alert.DISMISS_COMMAND) {
                                getDisplay().setCurrent(allListFunction);
                            }
                        }
                    });
                    getDisplay().setCurrent(alertSMS);
                } catch (Exception e) {
                    // Any failure while sending returns silently to the main menu, with no message
                    // shown.
                    getDisplay().setCurrent(allListFunction);
                }
            } else if (c == huySMS) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == smsAlertCN) {
            if (c == sendSMSCN) {
                try {
                    // Sends the configured keyword alone, with no text typed by the user appended.
                    sendMessage.sendSms(properties.getProperty("com.mobile.karaoke.updatekeywordCN"));
                    Alert alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);

                    alertSMS.setTimeout(2000);
                    alertSMS.setCommandListener(new CommandListener() {
                        public void commandAction(Command c, Displayable d) {
                            if (c == Alert.DISMISS_COMMAND) {
                                getDisplay().setCurrent(allListFunction);
                            }
                        }
                    });
                    getDisplay().setCurrent(alertSMS);
                } catch (Exception e) {
                    getDisplay().setCurrent(allListFunction);
                }
            } else if (c == huySMS) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == smsAlertCodeSong) {
            if (c == sendSMSCodeSong) {
                try {
                    // Sends the updatekeywordCodeSong keyword, then shows the same 2-second
                    // confirmation as the other send branches.
                    sendMessage.sendSms(properties.getProperty("com.mobile.karaoke.updatekeywordCodeSong"));
                    Alert alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);

                    alertSMS.setTimeout(2000);
                    alertSMS.setCommandListener(new CommandListener() {
                        public void commandAction(Command c, Displayable d) {
                            if (c == Alert.DISMISS_COMMAND) {
                                getDisplay().setCurrent(allListFunction);
                            }
                        }
                    });
                    getDisplay().setCurrent(alertSMS);
                } catch (Exception e) {
                    getDisplay().setCurrent(allListFunction);
                }
            } else if (c == huySMS) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == smsAlertSH) {
            if (c == sendSMSSH) {
                try {
                    // Sends the getkeywordSH keyword, then shows the same 2-second confirmation
                    // that returns to the main menu.
                    sendMessage.sendSms(properties.getProperty("com.mobile.karaoke.getkeywordSH"));
                    Alert alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);

                    alertSMS.setTimeout(2000);
                    alertSMS.setCommandListener(new CommandListener() {
                        public void commandAction(Command c, Displayable d) {
                            if (c == Alert.DISMISS_COMMAND) {
                                getDisplay().setCurrent(allListFunction);
                            }
                        }
                    });
                    getDisplay().setCurrent(alertSMS);
                } catch (Exception e) {
                    getDisplay().setCurrent(allListFunction);
                }
            } else if (c == huySMS) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == listSong) {
            // Stores the chosen name before getListOption runs, because getListOption puts that
            // name into its first row.
            if (c == List.SELECT_COMMAND || c == okCommand1) {
                songNameSelect = listSong.getString(listSong.getSelectedIndex());
                getDisplay().setCurrent(getListOption());
            }
        } else if (d == listUpdate) {
            if (c == List.SELECT_COMMAND || c == okUpdate) {
                // getListUpdateAction reads the selection again itself; the stored name is used
                // later by the send branch.
                updateNameSelect = listUpdate.getString(listUpdate.getSelectedIndex());

                getListUpdateAction();
            }
        } else if (d == listTrogiup) {
            if (c == List.SELECT_COMMAND || c == okTroGiup) {
                trogiupNameSelect = listTrogiup.getString(listTrogiup.getSelectedIndex());
                getListTrogiupAction();
            }
        } else if (d == idform) {
            if (c == okIDCommand) {
                try {
                    // The message is the keyword, a space and the typed text; keyword "K" with
                    // field text "123" gives "K 123". The field allows up to 20 characters of any
                    // kind, and this code does not check them.
                    sendMessage.sendSms(
                            properties.getProperty("com.mobile.karaoke.getkeywordTaiTheoMa") + " " + idTextField.getString());
                    Alert alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);
                    alertSMS.setTimeout(2000);
                    alertSMS.setCommandListener(new CommandListener() {
                        public void commandAction(Command c, Displayable d) {
                            if (c == Alert.DISMISS_COMMAND) {
                                getDisplay().setCurrent(allListFunction);
                            }
                        }
                    });
                    getDisplay().setCurrent(alertSMS);
                } catch (Exception e) {
                    getDisplay().setCurrent(allListFunction);
                }
            } else if (c == cancelIDCommand) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == idformTang) {
            if (c == okIDCommandTang) {
                try {
                    // Same format as the download-by-code branch: the gift keyword, a space and
                    // the typed recipient number.
                    sendMessage.sendSms(
                            properties.getProperty("com.mobile.karaoke.getkeywordTang") + " " + idTextFieldTang.getString());
                    Alert alertSMS = new Alert("KOM", "Đã gửi xong!", null, AlertType.INFO);
                    alertSMS.setTimeout(2000);
                    alertSMS.setCommandListener(new CommandListener() {
                        public void commandAction(Command c, Displayable d) {
                            if (c == Alert.DISMISS_COMMAND) {
                                getDisplay().setCurrent(allListFunction);
                            }
                        }
                    });
                    getDisplay().setCurrent(alertSMS);
                } catch (Exception e) {
                    getDisplay().setCurrent(allListFunction);
                }
            } else if (c == cancelIDCommandTang) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == helpForm) {
            if (c == okHelpForm) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == huongDanForm) {
            if (c == okHuongDanForm) {
                getDisplay().setCurrent(allListFunction);
            }
        } else if (d == radioForm) {
            if (c == setVolumnCommand) {
                // Scans the five choices; the group is EXCLUSIVE, so only one is selected. Its
                // label is saved as record 1, so picking index 2 stores "60".
                for (int i = 0; i < 5; i++) {
                    if (radioChoiceGroup.isSelected(i)) {
                        playlistDB.openPlaylistDB("volumn");
                        playlistDB.updateUpdatetime(1, radioChoiceGroup.getString(i));
                        playlistDB.closePlaylistDB();
                        getDisplay().setCurrent(allListFunction);
                    }
                }
            }
        } else if (d == listOption) {
            // Thoát rebuilds the song list from the playlist, so changes made by a delete are
            // shown.
            if (c == thoatOption) {
                getDisplay().setCurrent(getListSong());
            } else {
                if (c == chonOption || c == List.SELECT_COMMAND) {
                    getListOptionAction();
                }
            }
        } else if (d == allListFunction) {
            // Both the implicit select and the Chọn command lead to the same label dispatch.
            if (c == List.SELECT_COMMAND || c == okCommand1) {
                getAllListFunctionAction();
            }
        }
    }

    /**
     * Builds day/month/year/hour/minute/second, separated by "/" and without zero padding.
     * Calendar.MONTH counts from 0, hence the + 1: day 5 of month index 2, at 9:07:03, gives
     * "5/3/<year>/9/7/3".
     */
    public String getDateSystem() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        return new StringBuffer()
                .append(date)
                .append("/")
                .append(month)
                .append("/")
                .append(year)
                .append("/")
                .append(hour)
                .append("/")
                .append(min)
                .append("/")
                .append(sec)
                .toString();
    }

    /**
     * Returns an initialized instance of okIDCommand component.
     * @return the initialized component instance
     */
    public Command getOKIDCommand() {
        if (okIDCommand == null) {
            okIDCommand = new Command("Gửi", Command.OK, 0);
        }
        return okIDCommand;
    }

    /**
     * Returns an initialized instance of okIDCommandTang component.
     * @return the initialized component instance
     */
    public Command getOKIDCommandTang() {
        if (okIDCommandTang == null) {
            okIDCommandTang = new Command("Gửi", Command.OK, 0);
        }
        return okIDCommandTang;
    }

    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Quay lại", Command.BACK, 0);
        }
        return backCommand;
    }

    /**
     * Returns an initialized instance of volumnAdjust component.
     * @return the initialized component instance
     */
    public Command getVolumnAdjustCommand() {
        if (volumnAdjust == null) {
            volumnAdjust = new Command("Chọn", Command.ITEM, 0);
        }
        return volumnAdjust;
    }

    /**
     * Returns an initialized instance of setVolumnCommand component.
     * @return the initialized component instance
     */
    public Command getVolumnCommand() {
        if (setVolumnCommand == null) {
            setVolumnCommand = new Command("Chọn", Command.OK, 0);
        }
        return setVolumnCommand;
    }

    /**
     * Returns an initialized instance of radioChoiceGroup component.
     * @return the initialized component instance
     */
    public ChoiceGroup getRadioChoiceGroup() {
        if (radioChoiceGroup == null) {
            // Index 3 is "80", the same as the default volume initialize writes; the preselection
            // is fixed here and is not read from the stored value.
            radioChoiceGroup = new ChoiceGroup("Mức âm thanh", ChoiceGroup.EXCLUSIVE, new String[]{"20", "40", "60", "80", "100"}, null);
            radioChoiceGroup.setSelectedIndex(3, true);
        }
        return radioChoiceGroup;
    }

    /**
     * Returns an initialized instance of radioForm component.
     * @return the initialized component instance
     */
    public Form getRadioForm() {
        if (radioForm == null) {
            // Built once; its only command is setVolumnCommand, which the radioForm branch of
            // commandAction handles.
            radioForm = new Form("Âm lượng", new Item[]{getRadioChoiceGroup()});
            radioForm.addCommand(getVolumnCommand());
            radioForm.setCommandListener(this);
        }
        return radioForm;
    }

    /**
     * Returns an initialized instance of okHelpForm component.
     * @return the initialized component instance
     */
    public Command getOKHelpCommand() {
        if (okHelpForm == null) {
            okHelpForm = new Command("Thoát", Command.OK, 0);
        }
        return okHelpForm;
    }

    public Command getOKHuongDanCommand() {
        if (okHuongDanForm == null) {
            okHuongDanForm = new Command("Thoát", Command.OK, 0);
        }
        return okHuongDanForm;
    }

    /**
     * Returns an initialized instance of playCommand component.
     * @return the initialized component instance
     */
    public Command getPlayCommand() {
        if (playCommand == null) {
            // EXIT type with priority 1, so the device may place it differently from the
            // priority-0 commands.
            playCommand = new Command("Chơi", Command.EXIT, 1);
        }
        return playCommand;
    }

    public Command getCancelIDCommand() {
        if (cancelIDCommand == null) {
            cancelIDCommand = new Command("Thoát", Command.CANCEL, 0);
        }
        return cancelIDCommand;
    }

    public Command getCancelIDCommandTang() {
        if (cancelIDCommandTang == null) {
            cancelIDCommandTang = new Command("Quay lại", Command.CANCEL, 0);
        }
        return cancelIDCommandTang;
    }

    /**
     * Returns an initialized instance of idTextField component.
     * @return the initialized component instance
     */
    public TextField getIDTextField() {
        if (idTextField == null) {
            // Holds at most 20 characters; the text is appended as-is to the download keyword when
            // Send is chosen.
            idTextField = new TextField("", "", 20, TextField.ANY);
        }
        return idTextField;
    }

    /**
     * Returns an initialized instance of idTextFieldTang component.
     * @return the initialized component instance
     */
    public TextField getIDTextFieldTang() {
        if (idTextFieldTang == null) {
            // Recipient number field for the gift SMS, also capped at 20 characters.
            idTextFieldTang = new TextField("", "", 20, TextField.ANY);
        }
        return idTextFieldTang;
    }

    /**
     * Returns an initialized instance of idform component.
     * @return the initialized component instance
     */
    public Form getFormID() {
        // Built once, so the number read from properties is fixed into the prompt at first
        // display.
        if (idform == null) {
            idform = new Form("Tải bài hát theo mã", null);
            idform.append("Vui lòng nhập mã số bài và chọn Gửi để tải bản Karaoke ưa thích từ " + properties.getProperty("com.mobile.karaoke.getnumberTaiTheoMa") + "\r\n");
            idform.append(getIDTextField());
            idform.addCommand(getOKIDCommand());
            idform.addCommand(getCancelIDCommand());
            idform.setCommandListener(this);
        }
        return idform;
    }

    /**
     * Returns an initialized instance of idformTang component.
     * @return the initialized component instance
     */
    public Form getFormIDTang() {
        if (idformTang == null) {
            idformTang = new Form("Tặng pần mềm", null);
            idformTang.append("Vui lòng nhập số điện thoại nhận, chọn Gửi để tặng bạn bè. Lưu ý số điện thoại nhận phải sử dụng thành công GPRS, tích hợp java 2.0.\r\n");
            idformTang.append(getIDTextFieldTang());
            idformTang.addCommand(getOKIDCommandTang());
            idformTang.addCommand(getCancelIDCommandTang());
            idformTang.setCommandListener(this);
        }
        return idformTang;
    }

    /**
     * Returns an initialized instance of helpForm component.
     * @return the initialized component instance
     */
    public Form getFormHelp() {
        // Static service text appended once; okHelpForm returns to the main menu.
        if (helpForm == null) {
            helpForm = new Form("Trợ giúp", null);
            String help = "KOM là dịch vụ Karaoke trên điện thoại di động được cung cấp bởi 8x82. "
                    + "Với 5 bản Karaoke mới nhất cập nhật hàng tuần, hàng trăm bản karaoke tải về theo mã số, KOM giúp bạn thỏa mãn niềm đam mê ca hát mọi lúc mọi nơi. "
                    + "Khi cần hỗ trợ xin vui lòng liên hệ số 04.55550123. "
                    + "Giá cước dịch vụ: gửi 8682: 10.000VNĐ/lần, gửi 8382: 3.000VNĐ/lần, gửi 8282: 2.000VNĐ/lần, gửi 8182: 1.000VNĐ/lần.";
            helpForm.append(help);
            helpForm.addCommand(getOKHelpCommand());
            helpForm.setCommandListener(this);
        }
        return helpForm;
    }

    /**
     * Returns an initialized instance of huongDanForm component.
     * @return the initialized component instance
     */
    public Form getFormHuongDan() {
        // Two usage hints appended as separate string items; okHuongDanForm returns to the main
        // menu.
        if (huongDanForm == null) {
            huongDanForm = new Form("Hướng dẫn", null);

            String huongdan1 = " =>Vào thư viện bài hát, lựa chọn bản karaoke để hát hoặc xóa bản karaoke đó ra khỏi thư viện.";
            String huongdan2 = " =>Cập nhật bài hát mới: Khi nhận được bài karaoke mới, vui lòng lưu vào máy, sau đó vào Thư viện bài hát, chọn mục Thêm mới để đưa tên bản karaoke từ thư mục lưu trữ vào thư viện bài hát.";

            huongDanForm.append(huongdan1);
            huongDanForm.append(huongdan2);
            huongDanForm.addCommand(getOKHuongDanCommand());
            huongDanForm.setCommandListener(this);
        }
        return huongDanForm;
    }

    /**
     * Returns an initialized instance of listTrogiup component.
     * @return the initialized component instance
     */
    public List getListTrogiup() {
        if (listTrogiup == null) {
            // Its two labels must match the equals checks in getListTrogiupAction exactly.
            listTrogiup = new List("Trợ giúp", List.IMPLICIT, new String[]{"Giới thiệu dịch vụ",
                        "Hướng dẫn sử dụng"}, new Image[]{getImage("/Help.png"),
                        getImage("/Help.png")});
            listTrogiup.addCommand(getOkTroGiup());
            listTrogiup.addCommand(getBackCommand());
            listTrogiup.setCommandListener(this);
        }
        return listTrogiup;
    }

    /**
     * Performs an action assigned to the selected list element in the listTrogiup component.
     */
    public void getListTrogiupAction() {
        // Dispatches on the selected label; any other label leaves the display unchanged.
        String name = getListTrogiup().getString(getListTrogiup().getSelectedIndex());
        if (name != null) {
            if (name.equals("Giới thiệu dịch vụ")) {
                getDisplay().setCurrent(getFormHelp());
            } else if (name.equals("Hướng dẫn sử dụng")) {
                getDisplay().setCurrent(getFormHuongDan());
            }
        }
    }

    /**
     * Returns a new instance of listOption component.
     * @return the initialized component instance
     */
    public List getListOption() {
        // A new list each call, so it always shows the current songNameSelect. getListOptionAction
        // tests positions 1 and 2, so the order of elements must stay as built; choosing row 0
        // does nothing.
        try {
            Image[] image = new Image[]{
                null,
                getImage("/cd.png"),
                getImage("/delete.png")
            };
            String[] elements = new String[3];
            elements[0] = songNameSelect;
            elements[1] = "Hát";
            elements[2] = "Xóa";
            listOption = new List("KOM", List.IMPLICIT, elements, image);
            listOption.addCommand(getChonOption());
            listOption.addCommand(getThoatOption());
            listOption.setCommandListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listOption;
    }

    /**
     * Performs an action assigned to the selected list element in the listOption component.
     */
    public void getListOptionAction() {

        // On an IMPLICIT list, isSelected reports the row just chosen, so the index identifies the
        // action.
        if (listOption.isSelected(1)) {
            getListSongAction();
        } else if (listOption.isSelected(2)) {
            String nameSong = songNameSelect;
            System.out.println("Ten can xoa:" + nameSong);
            // The com.mobile.karaoke.midi value without its leading "/" is the name the built-in
            // song is stored under.
            if (nameSong.compareTo(properties.getProperty("com.mobile.karaoke.midi").substring(1)) == 0) {
                // the song named by com.mobile.karaoke.midi is not deleted
                getDisplay().setCurrent(getListSong());
            } else {

                // Must be opened before getIDSong and deleteSong, which work on the open store.
                playlistDB.openPlaylistDB("PlaylistDB");
                try {

                    // Looks the record up by name, which is the key shown in listSong.
                    int idsong = playlistDB.getIDSong(nameSong);
                    System.out.println("Check record: " + idsong);
                    playlistDB.deleteSong(idsong);
                    playlistDB.closePlaylistDB();
                    getDisplay().setCurrent(getListSong());
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a new instance of listSong component built from the playlist.
     * @return the initialized component instance
     */
    public List getListSong() {
        // Reads every song, then builds arrays sized to the table. Hashtable key order is not
        // defined, so rows may come out in any order. On an exception, the previously built
        // listSong is returned unchanged.
        try {
            //playlistDB open to read
            playlistDB.openPlaylistDB("PlaylistDB");
            allSong = playlistDB.searchAndDisplaySongs();
            playlistDB.closePlaylistDB();
            String[] arrSong = new String[allSong.size()];

            Image[] imagesong = new Image[allSong.size()];
            Enumeration enum_ = allSong.keys();
            int i = 0;
            while (enum_.hasMoreElements()) {
                arrSong[i] = (String) enum_.nextElement();

                // Every row gets the same icon.
                imagesong[i] = getImage("/Music.png");
                i++;
            }
            listSong = new List("Danh sách bài hát", List.IMPLICIT, arrSong, imagesong);
            listSong.addCommand(getNewSongCommand());
            listSong.addCommand(getBackCommand());
            listSong.setCommandListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSong;
    }

    /**
     * Returns an initialized instance of listUpdate component.
     * @return the initialized component instance
     */
    public List getListUpdate() {
        if (listUpdate == null) {
            // The four category labels are matched both in getListUpdateAction and in the smsAlert
            // send branch, so a rename must be made in all three places.
            listUpdate = new List("Cập nhật bài hát mới", List.IMPLICIT, new String[]{"Nhạc trẻ",
                        "Nhạc đỏ-Dân ca",
                        "Nhạc trữ tình-Thiếu nhi",
                        "Nhạc quốc tế"}, new Image[]{getImage("/Music.png"), getImage("/Music.png"),
                        getImage("/Music.png"), getImage("/Music.png")});
            listUpdate.addCommand(getOkUpdate());
            listUpdate.addCommand(getBackCommand());
            listUpdate.setCommandListener(this);
        }
        return listUpdate;
    }

    /**
     * Performs an action assigned to the selected list element in the listUpdate component.
     */
    public void getListUpdateAction() {
        // All four branches show the same prompt and number; the category affects only which
        // keyword is sent once Send is chosen.
        String name = getListUpdate().getString(getListUpdate().getSelectedIndex());
        if (name != null) {
            if (name.equals("Nhạc trẻ")) {
                getDisplay().setCurrent(getAlertSMS(
                        " Bạn đồng ý cập nhật 5 bản karaoke mới nhất trong tuần từ " + properties.getProperty("com.mobile.karaoke.updatenumberTheoChuDe")
                        + "?"));
            } else if (name.equals("Nhạc đỏ-Dân ca")) {
                getDisplay().setCurrent(getAlertSMS(
                        " Bạn đồng ý cập nhật 5 bản karaoke mới nhất trong tuần từ " + properties.getProperty("com.mobile.karaoke.updatenumberTheoChuDe")
                        + "?"));
            } else if (name.equals("Nhạc trữ tình-Thiếu nhi")) {
                getDisplay().setCurrent(getAlertSMS(
                        " Bạn đồng ý cập nhật 5 bản karaoke mới nhất trong tuần từ " + properties.getProperty("com.mobile.karaoke.updatenumberTheoChuDe")
                        + "?"));
            } else if (name.equals("Nhạc quốc tế")) {
                getDisplay().setCurrent(getAlertSMS(
                        " Bạn đồng ý cập nhật 5 bản karaoke mới nhất trong tuần từ " + properties.getProperty("com.mobile.karaoke.updatenumberTheoChuDe")
                        + "?"));
            }
        }
    }

    public Command getExitCommand() {
        if (exit == null) {
            exit = new Command("Thoát", Command.EXIT, 0);
        }
        return exit;
    }

    public Command getHelpCommand() {
        if (helpCommand == null) {
            helpCommand = new Command("Trợ giúp", Command.HELP, 0);
        }
        return helpCommand;
    }

    public Command getNewSongCommand() {
        if (newSong == null) {
            // Shown on listSong; commandAction starts the file browser for it before checking any
            // screen.
            newSong = new Command("Thêm", Command.OK, 0);
        }
        return newSong;
    }

    public Command getDeleteSongCommand() {
        if (deleteSong == null) {
            deleteSong = new Command("Xóa bài hát", Command.ITEM, 0);
        }
        return deleteSong;
    }

    /**
     * Builds the playback screen only when kc is null. Otherwise it only calls kfk.start(), which
     * resumes the existing player, for instance after pause. start, pause, stop and back come from
     * constructorMainApp, so that method must have run first.
     */
    public void getListSongAction() {
        try {
            if (kc == null) {
                Display display = Display.getDisplay(this);
                kc = new KaraokeCanvas_(properties.getProperty("com.mobile.karaoke.bgimage.name"));
                display.setCurrent(kc);
                kc.addCommand(start);
                kc.addCommand(pause);
                kc.addCommand(stop);

                // Restart clears kc and kfk before calling this method again, so the null check
                // builds a new screen and player; stop and back clear them and return to a rebuilt
                // song list.
                kc.setCommandListener(new CommandListener() {
                    public void commandAction(Command c, Displayable d) {
                        if (c == back) {
                            try {
                                if (kfk != null) {
                                    kfk.stop();
                                }
                                kc = null;
                                kfk = null;
                                getDisplay().setCurrent(getListSong());
                            } catch (Exception e) {
                            }
                        } else if (c == start) {
                            try {
                                if (kfk != null) {
                                    kfk.stop();
                                }
                                kc = null;
                                kfk = null;
                                getListSongAction();

                            } catch (Exception e) {
                            }
                        } else if (c == pause) {
                            if (kfk != null) {
                                kfk.pause();
                            }
                        } else if (c == stop) {
                            if (kfk != null) {
                                kfk.stop();
                            }
                            kc = null;
                            kfk = null;
                            getDisplay().setCurrent(getListSong());
                        }

                    }
                });
                // The path is looked up from the listSong selection that led to listOption, so it
                // names the same song as songNameSelect.
                playlistDB.openPlaylistDB("PlaylistDB");
                String songPath = playlistDB.getSongPathFile(listSong.getString(listSong.getSelectedIndex()));
                playlistDB.closePlaylistDB();
                // Passes the configured build date, the whole properties object and this MIDlet to
                // the player.
                kfk = new KaraokeFK(songPath, kc,
                        properties.getProperty("com.mobile.karaoke.build.date"),
                        properties,
                        this);
            }
            // Runs on both the first build and later re-entries while kc is still set.
            kfk.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Shows the failure message as a ticker on the current kc.
            kc.setTicker(new Ticker(e.getMessage()));
        }
    }

    /**
     * Reads a resource as UTF-8, one char at a time, and returns everything after the first
     * "com.mobile.karaoke.help=" marker to the end. Content "a=1\ncom.mobile.karaoke.help=Hi"
     * gives "Hi".
     */
    public String readUnicodeFile(String tmp) {
        StringBuffer fileData = null;
        InputStream is = null;
        InputStreamReader isr = null;
        try {
            Class c = getClass();
            System.out.println(tmp);
            is = c.getResourceAsStream(tmp);
            if (is == null) {
                throw new Exception("File Does Not Exist");
            }
            isr = new InputStreamReader(is, "UTF-8");
            fileData = new StringBuffer();
            int ch;
            while ((ch = isr.read()) > -1) {
                fileData.append((char) ch);
            }
            if (isr != null) {
                isr.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return fileData.toString().substring(fileData.toString().indexOf("com.mobile.karaoke.help=")).substring("com.mobile.karaoke.help=".length());
    }

    /**
     * Decodes UTF-8 encoded bytes (one to three bytes per character) into a String.
     * Lead bytes of 4-byte sequences are copied through as single characters.
     *
     * @param input - UTF-8 encoded text
     * @return the decoded String
     */
    private static String decodeUTF8(byte[] input) {
        // Each character uses at least one byte, so the byte count bounds the char count; j counts
        // the chars actually written.
        char[] output = new char[input.length];
        int i = 0, j = 0;
        while (i < input.length) {
            int b = input[i++] & 0xff;
            // The top three bits pick the case: 111 starts a 3-byte sequence, 110 a 2-byte one,
            // and anything else is treated as a single byte masked to 7 bits.
            switch (b >>> 5) {
                case 7: //3-byte
                    if ((b & 0x10) != 0) //4-byte
                    {
                        System.out.print("UTF8Decoder does not handle 32-bit characters");
                        output[j++] = (char) b;
                        break;
                    }
                    int z = b & 0xf;
                    int y = input[i++] & 0x3f;
                    int x = input[i++] & 0x3f;
                    // Bytes E1 BA BF give z=1, y=0x3A, x=0x3F, so 4096 + 3712 + 63 = 7871, or
                    // 0x1EBF.
                    int asint = (z << 12 | y << 6 | x);
                    output[j++] = (char) asint;
                    break;
                case 6: //2-byte
                    y = b & 0x1f;
                    x = input[i++] & 0x3f;
                    // Bytes C3 A0 give y=3, x=0x20, so 3 << 6 | 32 = 224, or 0xE0.
                    output[j++] = (char) (y << 6 | x);
                    break;
                default: //1-byte
                    output[j++] = (char) (b & 0x7f);
                    break;
            }
        }
        return new String(output, 0, j);
    }

    public String UTFtoUnicode(String value) {
        try {
            // getBytes uses the platform default encoding, and decodeUTF8 then reads those bytes
            // as UTF-8; on an exception the input string is returned unchanged.
            value = decodeUTF8(value.getBytes());
        } catch (Exception ex) {
            System.out.println("UTFtoUnicode in KOM.java:" + ex);
        }
        return value;
    }

    private void initialize() {
        try {
            properties = new SimpleProperties();
            // Loaded first, because the Playlist constructor and every later lookup depend on
            // these properties.
            properties.load(getClass().getResourceAsStream("/karaoke.cfg"));

            playlistDB = new Playlist(properties);
            // The demo songs are inserted only when the configured midi name is missing; its value
            // without the leading "/" and last four characters is looked up, so "/abc.kar" checks
            // "abc".
            playlistDB.openPlaylistDB("PlaylistDB");
            //Demo playlist
            if (playlistDB.getIDSong((properties.getProperty("com.mobile.karaoke.midi")).substring(1, properties.getProperty("com.mobile.karaoke.midi").length() - 4)) == -1) {
                String name = "";
                String path = "";
                System.out.println("inserting demo file midi to PlaylistDB");
                String namenew[] = {"999_DOA_HOA_HONG_6953.kar",
                    "CON_KENH_XANH_XANH.kar",
                    "DAT_NUOC_TRON_NIEM_VUI.kar",
                    "SAY_TINH.kar",
                    "Hello.kar"};
                // Each demo name is stored with its resource path, the name prefixed by "/".
                for (int i = 0; i < namenew.length; i++) {
                    name = namenew[i];
                    path = "/" + namenew[i];
                    //add
                    playlistDB.addSong(name, path);
                }
            }
            playlistDB.closePlaylistDB();
            playlistDB.openUpdatetimeDB("updatetime");
            // rs refers to the store just opened; the configured update time is written only when
            // the store is empty, so it is seeded once.
            if (playlistDB.rs.getNumRecords() == 0) {
                playlistDB.addUpdatetime(properties.getProperty("com.mobile.karaoke.updatetime"));
            }
            playlistDB.closeUpdatetimeDB();
            playlistDB.openUpdatetimeDB("volumn");
            if (playlistDB.rs.getNumRecords() == 0) {
                // Default volume "80", matching the radio group's preselected index 3.
                playlistDB.addUpdatetime("80");
            }
            playlistDB.closeUpdatetimeDB();
            // Main app here:
            getDisplay().setCurrent(getAllListFunction());
            sendMessage = new SendMessage(this, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseMainApp() {
    }

    public void destroyApp(boolean unconditional) {
        // The static flag ensures that repeated exits start the end-ad flow only once per class
        // load.
        vservMidlet = this;
        if (isEndInstanceRunning) {
            return;
        } else {
            isEndInstanceRunning = true;
        }
        // The settings are passed as strings; supportedScreens lists sizes separated by "|".
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true");
        {
            // Hands control to VservManager.showAtEnd; this method does not call notifyDestroyed
            // itself.
            new VservManager(vservMidlet, configHashTable).showAtEnd();
        }
    }

    public Display getDisplay() {
        // Display.getDisplay returns this MIDlet's single Display, so calling it on every screen
        // change is fine.
        return Display.getDisplay(this);
    }

    public void pauseApp() {
        // Forwards the pause only after the main app has been started.
        if (VservManager.startMainApp) {
            pauseMainApp();
        }
    }

    /**
     * Shared between startApp and destroyApp; the two flags keep each ad flow to one start per
     * class load.
     */
    static Hashtable configHashTable;
    static MIDlet vservMidlet;
    static boolean isStartInstanceRunning = false;
    static boolean isEndInstanceRunning = false;

    public void constructorMainApp() {
        // Empty strings keep getListOption and the delete branch from working on null names before
        // any selection.
        songNameSelect = "";
        updateNameSelect = "";
        trogiupNameSelect = "";

        back = new Command("Thoát", Command.BACK, 0);
        // start, pause and stop share the STOP type and priority 2; the canvas listener tells them
        // apart only by reference.
        start = new Command("Chơi lại", Command.STOP, 2);
        pause = new Command("Dừng", Command.STOP, 2);
        stop = new Command("Thoát", Command.STOP, 2);
    }

    /**
     * Called by the system to indicate that a MIDlet has been started.
     * This method is called when the MIDlet makes the transition 
     * from the Paused state to the Active state.
     */
    protected void startApp() {
        // Once VservManager.startMainApp is true, later startApp calls go straight to the main
        // app.
        if (VservManager.startMainApp) {
            //This will launch the actual MIDLet functionality
            startMainApp();
            return;
        }
        //This will display the start ad screen
        if (isStartInstanceRunning) {
            return;
        } else {
            isStartInstanceRunning = true;
        }
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");
        // Shows the start ad; the main app runs only when startApp is called again with the flag
        // set.
        new VservManager(this, configHashTable).showAtStart();
    }
}
