package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.share.unite.App;
import com.share.unite.task.bean.TaskData;

import app.log.Logger;
import h.f.a.g.task.TaskDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the directories scanned for downloaded package files, the type chosen by selectType, and
 * per-type snapshots used to spot a newly arrived file.
 */
public class ApkManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ApkManager instance;

    public static String qqApkCacheDir;
    public static String qqApkInternalDir;
    public static String ksadDownloadDir;
    public static String ksadInternalDownloadDir;
    public static String pangleDownloadDir;
    public static String byteDownloadDir;
    private boolean downloading;
    private String sourcePath;
    private String target;
    private List<File> type1Files;
    private List<File> type3Files;
    private List<File> type5Files;
    private String typeCode;


    public static final String TYPE_ALL = "all";
    public static final String TYPE_INDEX = "index";
    public static final String TYPE_P1 = "p1";
    public static final String TYPE_P2 = "p2";

    private TaskData indexTask;
    private TaskData p1Task;
    private TaskData p2Task;

    public static ApkManager getInstance() {
        if (instance == null) {
            synchronized (ApkManager.class) {
                if (instance == null) {
                    instance = new ApkManager();
                }
            }
        }
        return instance;
    }

    /**
     * The static directory fields are only filled here, so they stay null until getInstance has
     * been called once.
     */
    private ApkManager() {
       Context context = App.getInstance().getContext();
        ksadDownloadDir = context.getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
        ksadInternalDownloadDir = context.getFilesDir().getAbsolutePath() + "/files/ksadsdk/Download/";
        qqApkCacheDir = context.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        qqApkInternalDir = context.getFilesDir().getAbsolutePath() + "/cache/com_qq_e_download/apk/";
        pangleDownloadDir = context.getExternalFilesDir("Download/pangle_com.byted.pangle/").getAbsolutePath();
        byteDownloadDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";
    }

    /**
     * Scans the current type again and compares the result with the snapshot taken in selectType;
     * a file absent from the snapshot counts as new. Any code other than "1" or "3" uses the type
     * "5" snapshot.
     */
    private File selectFile() {
        if (TextUtils.isEmpty(typeCode)) {
            return null;
        }
        File file = null;
        List<File> scanTypeFiles = scanTypeFiles(typeCode, true, false);
        if ("1".equals(typeCode)) {
            file = pickFileNotIn(getType1Files(), scanTypeFiles);
        } else if ("3".equals(typeCode)) {
            file = pickFileNotIn(getType3Files(), scanTypeFiles);
        } else {
            file = pickFileNotIn(getType5Files(), scanTypeFiles);
        }
        return file;
    }

    /**
     * 返回第一个不在已知列表中的文件，否则返回最新的一个文件
     */
    private File pickFileNotIn(List<File> known, List<File> files) {
        int i;
        if (files == null || files.size() <= 0) {
            return null;
        }
        if (known == null || known.size() <= 0) {
            i = files.size() -1;
        } else {
            // Files are sorted oldest first, so this returns the oldest new file. Equality is by
            // path.
            for (File file : files) {
                if (!known.contains(file)) {
                    return file;
                }
            }
            i = files.size() - 1;
        }
        // Reached when nothing is new or no snapshot exists: the last entry is the newest file.
        return files.get(i);
    }

    /**
     * Scans the external directory first and falls back to the internal one only when it holds no
     * files. Returns the files sorted oldest to newest, or null when both are empty or the type is
     * empty or unknown. With refresh, the stored snapshot is this same list object, so it ends
     * sorted too, and after a fallback it is replaced by the internal list.
     */
    private List<File> scanTypeFiles(String typeCode, boolean useExternal, boolean refresh) {
        if (TextUtils.isEmpty(typeCode)) {
            return null;
        }
        List<File> files = new ArrayList<>();
        String dir = "";
        switch (typeCode) {
            case "1":
                if (useExternal) {
                    dir = pangleDownloadDir;
                } else {
                    dir = byteDownloadDir;
                }
                scanDirectory(dir, files);
                if (refresh) {
                    setType1Files(files);
                }
                break;
            case "3":
                 if (useExternal) {
                    dir = qqApkCacheDir;
                } else {
                    dir = qqApkInternalDir;
                }
                scanDirectory(dir, files);
                if (refresh) {
                    setType3Files(files);
                }
                break;
            case "5":
                if (useExternal) {
                    dir = ksadDownloadDir;
                } else {
                    dir = ksadInternalDownloadDir;
                }
                scanDirectory(dir, files);
                if (refresh) {
                    setType5Files(files);
                }
                break;
            default:
                break;
        }
        List<File> list;
        if (files.size() > 0) {
            // Ascending by lastModified; equal times compare as 0, so their order stays as listed.
            Collections.sort(files, new Comparator<File>(){
                @Override
                public int compare(File o1, File o2) {
                    if (o1.lastModified() < o2.lastModified()) {
                        return -1;
                    }
                    if (o1.lastModified() != o2.lastModified()) {
                        return 1;
                    }
                    return 0;
                }
            });
            list = files;
        } else {
            list = null;
            if (useExternal) {
                list = scanTypeFiles(typeCode, false, refresh);
            }
        }
        return list;
    }

    /**
     * Adds every regular file below dir, at any depth and with any name; a missing path or an
     * unreadable directory adds nothing.
     */
    private List<File> scanDirectory(String dir, List<File> files) {
        File file = new File(dir);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    File child = children[i];
                    Logger.debug("scanApks-->file:" + child.getAbsolutePath());
                    if (child.isDirectory()) {
                        scanDirectory(child.getAbsolutePath(), files);
                    } else {
                        files.add(child);
                    }
                }
            }
        }
        return files;
    }

    //从目标目录中选出文件，仅当其为可解析的安装包时返回
    public File getInstallableFile() {
        if (TextUtils.isEmpty(typeCode)) {
            return null;
        }
        File file = selectFile();
        // A file that does not parse as a package has no package name, so null is returned rather
        // than an arbitrary file.
        if (TextUtils.isEmpty(getPackageName(file))) {
            return null;
        }

        return file;
    }

    public List<File> getType1Files() {
        return this.type1Files;
    }

    public List<File> getType3Files() {
        return this.type3Files;
    }

    public List<File> getType5Files() {
        return this.type5Files;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public String getPackageName(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        String absolutePath = file.getAbsolutePath();
        String packageName = null;
        // getPackageArchiveInfo returns null for an archive it cannot parse; the resulting
        // exception is caught and null is returned.
        try {
            PackageManager packageManager = App.getInstance().getPackageManager();
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);
            packageName = packageArchiveInfo.packageName;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return packageName;
    }

    /**
     * packageName must be non-null; with no target set it never matches.
     */
    public boolean isTarget(String packageName) {
        return packageName.equals(target);
    }

    /**
     * Shows the task stored for position and returns true only if it exists and has a non-empty
     * type. TYPE_ALL and unknown positions return false.
     */
    public boolean startTask(Context context, String position) {
        TaskData taskData;
        switch (position) {
            case TYPE_P1:
                taskData = this.p1Task;
                break;
            case TYPE_P2:
                taskData = this.p2Task;
                break;
            case TYPE_INDEX:
                taskData = this.indexTask;
                break;
            default:
                taskData = null;
                break;
        }
        if (taskData != null && !TextUtils.isEmpty(taskData.getType())) {
            new TaskDialog(context).showTask(taskData, position);
            return true;
        }
        return false;
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    /**
     * Snapshots and target are kept; until selectType is called again, getInstallableFile returns
     * null.
     */
    public void reset() {
        this.sourcePath = null;
        this.typeCode = null;
    }

    public void setType1Files(List<File> list) {
        this.type1Files = list;
    }

    public void setType3Files(List<File> list) {
        this.type3Files = list;
    }

    public void setType5Files(List<File> list) {
        this.type5Files = list;
    }

    public void setSourcePath(String packageName) {
        this.sourcePath = packageName;
    }

    /**
     * Takes the snapshot of files already present, which later selections treat as old.
     */
    public void selectType(int typeCode) {
        this.typeCode = typeForCode(typeCode);
        scanTypeFiles(this.typeCode, true, true);
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setIndexTask(TaskData taskData) {
        this.indexTask = taskData;
    }

    public void setP1Task(TaskData taskData) {
        this.p1Task = taskData;
    }

    public void setP2Task(TaskData taskData) {
        this.p2Task = taskData;
    }

    public void setTarget(String packageName) {
        this.target = packageName;
    }

    /**
     * 8 maps to "3" and 28 to "5"; 15 and every other value fall back to "1".
     */
    public String typeForCode(int networkFirmId) {
        String type = "1";
        switch (networkFirmId) {
            case 8:
                type = "3";
                break;
            case 15:
                break;
            case 28:
                type = "5";
                break;
        }
        return type;
    }
}
