// Stand-in for PictureSelector 2.x com.luck.picture.lib.PictureSelector (the members the app calls).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures and videos with the device's own apps: the gallery through ACTION_GET_CONTENT,
 * the camera through a capture intent. The answer comes back to the calling activity's
 * onActivityResult, where obtainMultipleResult turns it into files on this device (a content Uri
 * is copied into the cache directory, a camera thumbnail is saved there).
 */
public final class PictureSelector {
    private static Context sAppContext;
    /** The file the camera was asked to write, until its answer is read. */
    static File sCaptureFile;
    /** The most files the last request accepts. */
    static int sMaxSelectNum = Integer.MAX_VALUE;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return mActivity;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The files the device's picker or camera answered with (empty when it gave none). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Context ctx = sAppContext;
        File captured = sCaptureFile;
        sCaptureFile = null;
        if (captured != null && captured.length() > 0) {
            result.add(new LocalMedia(captured.getAbsolutePath(), typeOf(captured.getName(), null)));
        } else if (data != null && ctx != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    LocalMedia m = fromUri(ctx, clip.getItemAt(i).getUri());
                    if (m != null) result.add(m);
                }
            } else if (data.getData() != null) {
                LocalMedia m = fromUri(ctx, data.getData());
                if (m != null) result.add(m);
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // the camera answered with a thumbnail only
                File f = new File(cacheDir(ctx), "IMG_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(f)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    result.add(new LocalMedia(f.getAbsolutePath(), "image/jpeg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        while (result.size() > sMaxSelectNum) result.remove(result.size() - 1);
        return result;
    }

    /** Shows a picked picture with the device's viewer. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (medias != null && position >= 0 && position < medias.size()) {
            view(medias.get(position).getPath(), medias.get(position).getPictureType());
        }
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = shareUri(mActivity, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri != null ? uri : Uri.fromFile(new File(path)), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(mActivity, intent, -1);
    }

    static void start(Activity activity, Intent intent, int requestCode) {
        try {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Toast.makeText(activity, "无法打开", Toast.LENGTH_SHORT).show();
        }
    }

    /** A content Uri for a file of this app, through the app's FileProvider if it has one. */
    static Uri shareUri(Context ctx, File file) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo p : info.providers) {
                    if (FileProvider.class.getName().equals(p.name)) {
                        return FileProvider.getUriForFile(ctx, p.authority.split(";")[0], file);
                    }
                }
            }
        } catch (Exception e) {
            // no FileProvider, or the directory is not one of its paths
        }
        return null;
    }

    static File cacheDir(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    private static String typeOf(String name, String type) {
        if (type != null) return type;
        int dot = name.lastIndexOf('.');
        String t = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return t != null ? t : "image/jpeg";
    }

    private static LocalMedia fromUri(Context ctx, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath(), typeOf(uri.getPath(), null));
        }
        String type = ctx.getContentResolver().getType(uri);
        String name = null;
        try (Cursor c = ctx.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        } catch (Exception e) {
            // no display name: a name is made below
        }
        if (name == null || name.length() == 0) {
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            name = "IMG." + (ext != null ? ext : "jpg");
        }
        File f = new File(cacheDir(ctx), System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = ctx.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(f)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new LocalMedia(f.getAbsolutePath(), typeOf(name, type));
    }
}
