/*
 * Log and diagnostics settings screen. Two checkboxes save log switches to shared preferences and
 * push them into CLog; one button sends the log file through a mail chooser, and another copies
 * the app database to external storage. Every control carries a string tag, and the single
 * LogSettingListener dispatches on that tag, so each tag and its branch must match.
 */
package common.UI.Config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CPrefManager;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CMenuConfigLogMain extends CBaseView
{
    private Context mContext;

    public CMenuConfigLogMain(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow()
    {
        super.onFirstAttachedToWindow();
        // The view tree is built on first attach rather than in the constructor.
        initView();
    }

    @Override
    public boolean onLayoutBackPressed()
    {
        return super.onLayoutBackPressed();
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data)
    {
        return super.onLayoutActivityResult(requestCode, resultCode, data);
    }

    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.ui_menu_config_log_main, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(layout, layoutParams);

        // 상단 바
        findViewById(R.id.menu_config_log_main_back_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               ((CBaseActivity)mContext).finish();
            }
        });

        // 안드로이드 로그 사용여부
        SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
        CheckBox checkBox = (CheckBox)findViewById(R.id.android_log_chk);
        checkBox.setTag("android_log_chk");
        // An OnClickListener, not a checked-change listener, is used, so the setChecked below
        // saves nothing; only user taps reach LogSettingListener.
        checkBox.setOnClickListener(LogSettingListener);
        // Both log switches default to on when never saved.
        checkBox.setChecked(prefs.getBoolean("_config_log_android_use", true));

        // tstock 로그 사용여부
        TextView textView = (TextView)findViewById(R.id.tstock_log_path);
        String logSaveFilePath = CLog.getSavePath();
        if (logSaveFilePath == null)
        {
            // A null save path is shown as empty text.
            logSaveFilePath = "";
        }
        textView.setText(logSaveFilePath);
        checkBox = (CheckBox)findViewById(R.id.tstock_log_chk);
        checkBox.setTag("tstock_log_chk");
        checkBox.setOnClickListener(LogSettingListener);
        checkBox.setChecked(prefs.getBoolean("_config_log_tstock_use", true));

        Button button = (Button)findViewById(R.id.mail_send_btn);
        button.setTag("mail_send_btn");
        button.setOnClickListener(LogSettingListener);

        textView = (TextView)findViewById(R.id.tstock_db_path);
        String dbDir;
        // Shows the external storage root, which is where the database copy is written.
        dbDir = Environment.getExternalStorageDirectory().toString();
        if (dbDir == null)
        {
            dbDir = "";
        }
        textView.setText(dbDir);

        button = (Button)findViewById(R.id.db_copy_btn);
        button.setTag("db_copy_btn");
        button.setOnClickListener(LogSettingListener);
    }

    private OnClickListener LogSettingListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Views without a tag are ignored; the tag string selects the branch.
            if (v.getTag() == null)
            {
                return;
            }

            SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
            String tag = v.getTag().toString();
            if (tag.equals("android_log_chk"))
            {
                boolean isChecked = ((CheckBox)v).isChecked();

                // 로그 사용 체크 상태 설정값을 저장한다.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("_config_log_android_use", isChecked);
                editor.commit();

                // CLog always receives both switches: the one just changed and the other read from
                // preferences, defaulting to true.
                CLog.setLogMode(isChecked,
                        prefs.getBoolean("_config_log_tstock_use", true));
            }
            else if (tag.equals("tstock_log_chk"))
            {
                boolean isChecked = ((CheckBox)v).isChecked();

                // 로그 사용 체크 상태 설정값을 저장한다.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("_config_log_tstock_use", isChecked);
                editor.commit();

                // Here the stored android switch falls back to CLog.mUseLogSetting when never
                // saved, rather than the true default used elsewhere.
                CLog.setLogMode(prefs.getBoolean("_config_log_android_use", CLog.mUseLogSetting),
                        isChecked);
            }
            else if (tag.equals("mail_send_btn"))
            {
                String file = CLog.getSavePath();
                // Mail is offered only when the log path is set and the file exists; otherwise an
                // alert is shown.
                if (file != null && new File(file).exists())
                {
                    sendMail();
                }
                else
                {
                    CDialogUtil.showAlertMsg(mContext, "로그파일이 존재하지 않습니다.", 0);
                }
            }
            else if (tag.equals("db_copy_btn"))
            {
                // Copying runs only with external storage mounted; otherwise the tap does nothing
                // and shows no message.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    String sdCardPath = Environment.getExternalStorageDirectory().toString();
                    String[] fileNames = { "tstock3.db" };

                    // copyFileToSDCard reports success only if every listed file was copied
                    // without an exception.
                    boolean isSuccess = copyFileToSDCard(sdCardPath, fileNames);
                    if (isSuccess)
                    {
                        Toast.makeText(mContext, "DB파일 복사 성공", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(mContext, "DB파일 복사 실패", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * 이메일 전송
     */
    private void sendMail()
    {
        // Recipient, CC, subject, body and chooser title all come from string resources.
        String sendMailTo = mContext.getResources().getString(R.string.mail_recv_addr);
        String sendMailCc = mContext.getResources().getString(R.string.mail_recv_cc);
        String mailTitle = mContext.getResources().getString(R.string.mail_title);
        String mailContents = mContext.getResources().getString(R.string.mail_contents);
        String mailSendInfo = mContext.getResources().getString(R.string.mail_send_info);

        ArrayList<Uri> uris = new ArrayList<Uri>();
        String file = CLog.getSavePath();
        // The log file is attached as a file Uri only when a save path exists; the caller already
        // checked that the file exists.
        if (file != null)
        {
            File fileIn = new File(file);
            uris.add(Uri.fromFile(fileIn));
        }

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { sendMailTo });
        // CC is added only when the resource is non-blank.
        if (sendMailCc != null && sendMailCc.trim().length() > 0)
        {
            emailIntent.putExtra(android.content.Intent.EXTRA_CC,
                    new String[] { sendMailCc });
        }
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                mailTitle);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailContents);
        if (!uris.isEmpty())
        {
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // A chooser is shown so the user picks which app sends the mail.
        mContext.startActivity(Intent.createChooser(emailIntent, mailSendInfo));
    }

    private boolean copyFileToSDCard(String destDir, String[] fileNames)
    {
        // Starts true and turns false on the first exception; later files are still tried.
        boolean isSuccess = true;
        File oldFile;

        for (int i = 0; i < fileNames.length; i++)
        {
            FileInputStream fis = null;
            FileOutputStream fos = null;

            try
            {
                // Source is the app's private databases folder, and the copy keeps the same name
                // under destDir: tstock3.db goes to destDir/tstock3.db.
                oldFile = new File(mContext.getApplicationInfo().dataDir
                        + "/databases/" + fileNames[i]);
                fis = new FileInputStream(oldFile);
                fos = new FileOutputStream(destDir + "/" + fileNames[i]);

                // The whole file is read into one buffer sized by available() and written in a
                // single call.
                byte[] buf = new byte[fis.available()];

                fis.read(buf);
                fos.write(buf);

                fos.close();
                fis.close();
            }
            catch (Exception e)
            {
                isSuccess = false;

                try
                {
                    fis.close();
                    fos.close();
                }
                catch (Exception ex)
                {
                }
            }
        }

        return isSuccess;
    }
}
