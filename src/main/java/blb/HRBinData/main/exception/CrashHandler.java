/*
 * Catches exceptions that no thread handled. It shows a short toast, gathers package, version and
 * Build fields into a shared map, and writes them with the stack trace to a log file named by time
 * on external storage. init must run first: it supplies the Context that every later step uses and
 * captures the previously installed default handler, which is called after the report is written.
 * The report runs on a separate thread that the crashing thread joins, and then the process is
 * killed.
 */
package blb.HRBinData.main.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Default handler that was installed before init ran; it receives each exception after
     * reporting and may be null.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private static CrashHandler sInstance;
    /**
     * Filled by collectErrorMessages and read by saveErrorMessages; being a HashMap, it gives the
     * report lines no fixed order.
     */
    private Map<String,String> mMessage = new HashMap<String,String>();

    private CrashHandler(){}

    public static CrashHandler getInstance(){
        if (sInstance == null) {
            synchronized (CrashHandler.class) {
                if (sInstance == null) {
                    synchronized (CrashHandler.class) {
                        sInstance = new CrashHandler();
                    }
                }
            }
        }
        return sInstance;
    }

    public void init(Context context){
        mContext=context;
        // Captured before replacing it so that the earlier handler still runs once the report is
        // done.
        mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        Log.i("blb","----uncaught exception");
        // Reporting runs on its own thread. This method waits for that thread before calling
        // the previous handler and ending the process.
        Thread reporter = new Thread(){
            @Override
            public void run() {
                super.run();
                handleException(e);
            }
        };
        reporter.start();
        try {
            // Blocks until the report file is written, so the process is not killed partway
            // through the write.
            reporter.join();
        } catch (InterruptedException ie) {
            // If interrupted, this restores the interrupt flag and goes on to delegation even
            // though the report may be unfinished.
            Thread.currentThread().interrupt();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    private boolean handleException(Throwable ex){
        Log.i("blb","------handle exception");
        if(ex==null){
            return false;
        }
        // Toast needs a Looper, so it is shown from a fresh thread that prepares and runs its own
        // loop.
        new Thread(){
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext,"process has occured error",Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        // Must come before saving, because saving writes only what the map already holds.
        collectErrorMessages();
        saveErrorMessages(ex);
        return false;
    }

    /**
     * 收集异常信息
     */
    private void collectErrorMessages() {
        Log.i("blb","--collect error info");
        PackageManager pm = mContext.getPackageManager();
        mMessage.put("packageName",mContext.getPackageName());
        mMessage.put("crashTime",System.currentTimeMillis()+"");
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // An empty or null versionName is stored as the literal text "null".
                String versionName = TextUtils.isEmpty(pi.versionName)?"null":pi.versionName;
                String versionCode = pi.versionCode +"";
                mMessage.put("versionName",versionName);
                mMessage.put("versionCode",versionCode);
            }
            // Each public field of Build is read statically through get(null) and stored under its
            // own field name, such as MODEL.
            Field[] fields = Build.class.getFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        mMessage.put(field.getName(), field.get(null).toString());
                    }catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (PackageManager.NameNotFoundException e) {
            // A missing package also skips the Build fields, because they are collected inside the
            // same try.
            e.printStackTrace();
        }
    }


    private void saveErrorMessages(Throwable ex) {
        Log.i("blb","run save error message");
        StringBuilder stringBuilder = new StringBuilder();
        // Writes one key=value line per map entry, then appends the full stack trace text.
        for (Map.Entry<String, String> entry : mMessage.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuilder.append(key).append("=").append(value).append("\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Log.i("blb","----run save 0");
        ex.printStackTrace(printWriter);
        printWriter.close();
        Log.i("blb","-----run save1");
        stringBuilder.append(writer.toString());
        String time = System.currentTimeMillis() + "";
        // The name is crashBlb_ plus the current milliseconds, giving crashBlb_<millis>.log, so
        // separate crashes get separate files.
        String fileName = "crashBlb_"+time+".log";
        Log.i("blb","-----run save2");
        String path = Environment.getExternalStorageDirectory() + "/crashBlb/";
        Log.i("blb","path:"+path);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path+fileName);
        if(!file.exists()){
            try {
                // A failure here is only printed; the stream below opens the path either way.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path+fileName);
            // getBytes encodes with the platform default charset.
            fos.write(stringBuilder.toString().getBytes());
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
