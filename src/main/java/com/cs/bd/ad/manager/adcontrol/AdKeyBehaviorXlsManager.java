/*
 * Keeps a per-behavior spreadsheet of ad ids in sync with its download URL and loads its ids into
 * the bean. readAndDownFile reads the stored copy if it exists, and downloads it when it is absent
 * or when forced. Downloads run on a cached pool with up to three attempts into a randomly named
 * cache file. Moving that file into the files directory and all parsing then run on one
 * single-thread executor, so a queued read never overlaps a queued copy. Parsing collects the
 * "site_id" column of the first sheet and hands the list to the bean on the main thread; after a
 * download it reports state 0 (parsed), 1 (download failed) or 2 (parse failed).
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.statistics.AdSdkOperationStatistic;
import com.cs.bd.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * 关键行为xls 管理类
 */
class AdKeyBehaviorXlsManager {
    //file文件目录名字
    private static final String FILE_DIR = "CommerceSdkAs/KeyBehavior";
    /**
     * Cached pool, so several downloads for different beans can run at once.
     */
    private static final ExecutorService sExecutor;
    /**
     * Single thread: delete, copy and read tasks run strictly in submission order, which keeps a
     * read from seeing a half-copied file.
     */
    private static final ExecutorService sFileThreadPoolExecutor;
    private static final Handler sHandler;

    static {
        //用于文件下载
        sExecutor = Executors.newCachedThreadPool();
        //用于文件移动、读取和解析
        sFileThreadPoolExecutor = Executors.newSingleThreadExecutor();
        // Bound to the main looper; parsed results are applied to the bean there rather than on
        // the file thread.
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns at once when the bean has no list URL; otherwise the whole download, move and parse
     * chain runs in the background and this call does not wait for it.
     */
    public static void startDownLoadXls(final Context context, final KeyBehaviorBean keyBehaviorBean) {
        final String url = keyBehaviorBean.adIdListUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //下载xls文件 尝试三次
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String tempFilePath = null;
                // Counts down 2, 1, 0 for three attempts; a thrown exception and a null path both
                // count as a failure, and the first non-empty path stops the loop.
                for (int i = 2; i >= 0; i--) {
                    try {
                        tempFilePath = downLoadFile(context, keyBehaviorBean.adIdListUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tempFilePath = null;
                    }
                    if (!TextUtils.isEmpty(tempFilePath)) {
                        break;
                    }
                }
                //下载成功
                if (!TextUtils.isEmpty(tempFilePath)) {
                    LogUtils.d("Ad_SDK_behavior", "关键行为 xls文件下载成功:" + keyBehaviorBean.adIdListUrl);
                    // Copied into a final local because tempFilePath is reassigned in the loop and
                    // the inner Runnable can only capture a final value.
                    final String finalPath = tempFilePath;
                    //移动文件
                    sFileThreadPoolExecutor.execute(new Runnable() {
                        // Replaces the stored file: old copy deleted, download copied in, temp
                        // file deleted, then parsed with afterDownload true so the result is
                        // reported.
                        @Override
                        public void run() {
                            //移动文件到存储目录
                            String dbPath = getFilePath(context, keyBehaviorBean);
                            //删除旧文件
                            FileUtils.deleteFile(dbPath);
                            //复制文件
                            FileUtils.copyFile(finalPath, dbPath);
                            //删除文件
                            FileUtils.deleteFile(finalPath);
                            //读取xls文件
                            readFile(context, keyBehaviorBean, true);
                        }
                    });
                } else {
                    // Reached only after all three attempts failed; reported as state 1.
                    LogUtils.d("Ad_SDK_behavior", "关键行为 xls文件下载失败:" + keyBehaviorBean.adIdListUrl);
                    //下载失败
                    AdSdkOperationStatistic.uploadXlsState(context,
                            1,
                            keyBehaviorBean.advId);
                }
            }
        });

    }

    //读取文件
    private static void readFile(final Context context, final KeyBehaviorBean keyBehaviorBean) {
        // Used for reading an existing copy, so no parse state is reported.
        readFile(context, keyBehaviorBean, false);
    }

    /**
     * afterDownload decides whether failures report state 2 and success reports state 0; plain
     * reads stay silent.
     */
    private static void readFile(final Context context, final KeyBehaviorBean keyBehaviorBean, final boolean afterDownload) {
        sFileThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String dbPath = getFilePath(context, keyBehaviorBean);
                jxl.Workbook workbook;
                try (InputStream is = new FileInputStream(dbPath)) {
                    workbook = jxl.Workbook.getWorkbook(is);
                } catch (Exception e) {
                    // Any failure to open or parse the workbook, including a missing file, ends
                    // here without touching the bean.
                    if (afterDownload) {
                        AdSdkOperationStatistic.uploadXlsState(context,
                                2,
                                keyBehaviorBean.advId);
                    }
                    return;
                }
                // A workbook with no sheets counts as a parse failure.
                if (workbook.getSheets() == null || workbook.getSheets().length <= 0) {
                    workbook.close();
                    if (afterDownload) {
                        AdSdkOperationStatistic.uploadXlsState(context,
                                2,
                                keyBehaviorBean.advId);
                    }
                    return;
                }
                Sheet sheet = workbook.getSheet(0);
                int columnIndex = -1;
                // Scans row 0 for the first cell whose text equals "site_id" exactly; getCell
                // takes column first, then row.
                for (int i = 0; i < sheet.getColumns(); i++) {
                    Cell cell = sheet.getCell(i, 0);
                    String contents = cell.getContents();
                    if ("site_id".equals(contents)) {
                        columnIndex = i;
                        break;
                    }
                }
                // Without that header nothing is loaded and the bean keeps whatever ids it had.
                if (columnIndex < 0) {
                    //无site_id列
                    workbook.close();
                    if (afterDownload) {
                        AdSdkOperationStatistic.uploadXlsState(context,
                                2,
                                keyBehaviorBean.advId);
                    }
                    return;
                }
                //读取site_id列值
                final List<String> adIds = new ArrayList<>();
                // Starts at row 1 to skip the header; every row is added as its cell text, with no
                // trimming or filtering, and duplicates collapse later in the bean's set.
                for (int j = 1; j < sheet.getRows(); j++) {
                    Cell cell = sheet.getCell(columnIndex, j);
                    String adId = cell.getContents();
                    adIds.add(adId);
                }
                //关闭workbook
                workbook.close();
                // The bean is updated on the main thread: the success flag is set first, then
                // setAdsId replaces the whole id set with this list.
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        keyBehaviorBean.setParseXlsSuccess(true);
                        if (afterDownload) {
                            AdSdkOperationStatistic.uploadXlsState(context,
                                    0,
                                    keyBehaviorBean.advId);
                        }
                        keyBehaviorBean.setAdsId(adIds);
                        LogUtils.d("Ad_SDK_behavior", "关键行为 xls文件 读取数据成功:" + keyBehaviorBean.toString());
                    }
                });
            }
        });
    }

    private static String downLoadFile(Context context, String httpUrl) throws Exception {

        URL url = null;
        try {
            url = new URL(httpUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }
        String extendName = httpUrl.substring(httpUrl.lastIndexOf("."));

        String cacheDir = context.getCacheDir().getAbsolutePath();
        String xlsDir = cacheDir + "/" + FILE_DIR;
        FileUtils.mkDir(xlsDir);

        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(xlsDir);
        fileNameBuilder.append("/");
        fileNameBuilder.append("tempFile");
        // Ten random digits make a name such as "tempFile0381945527.xls" in the cache
        // subdirectory, so parallel downloads rarely share a file.
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            fileNameBuilder.append(random.nextInt(10));
        }
        fileNameBuilder.append(extendName);
        String fileName = fileNameBuilder.toString();
        FileUtils.deleteFile(fileName);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = url.openStream();
            os = new FileOutputStream(new File(fileName));
            int len;
            byte[] bs = new byte[1024];

            // Copies in 1 KB chunks until read returns 0 or less at end of stream.
            while ((len = is.read(bs)) > 0) {
                os.write(bs, 0, len);
            }
        } finally {
            // Both streams are closed in finally; the path is returned only after the full copy
            // succeeded.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return fileName;
    }

    private static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int i = url.lastIndexOf("/");
        if (i <= 0 || i + 1 >= url.length()) {
            return null;
        }
        return url.substring(i + 1);
    }

    //获取存储路径
    private static String getFilePath(Context context, KeyBehaviorBean keyBehaviorBean) {
        // Each bean gets its own directory named by getKey ("<type>_<advId>"), holding a file
        // named like the URL's last path segment.
        return context.getFilesDir().getAbsoluteFile() + "/" + FILE_DIR + "/" + keyBehaviorBean.getKey() + "/" + getFileName(keyBehaviorBean.adIdListUrl);
    }

    /**
     * 读取文件，没有文件则下载文件
     *
     * @param context
     * @param keyBehaviorBean
     * @param forceDownload 本地文件存在时是否仍重新下载
     */
    public static void readAndDownFile(Context context, KeyBehaviorBean keyBehaviorBean, boolean forceDownload) {
        String filePath = getFilePath(context, keyBehaviorBean);
        LogUtils.d("Ad_SDK_behavior", "关键行为 xls文件读取和检测数据:" + keyBehaviorBean.toString());
        // An existing copy is loaded straight away; with forceDownload a fresh download also
        // starts, and its parse later replaces the ids again.
        if (FileUtils.isFileExist(filePath)) {
            readFile(context, keyBehaviorBean);
            if (forceDownload) {
                startDownLoadXls(context, keyBehaviorBean);
            }
        } else {
            startDownLoadXls(context, keyBehaviorBean);
        }
    }
}
