/*
 * Lets the user crop an image named by the "imageuri" intent extra, with a free or fixed aspect
 * ratio picked from a horizontal bottom menu, and then hands the crop to EditActivity. onCreate
 * calls initCrop first, which wires the views and the ImageLoader singleton. The image is then
 * loaded synchronously and laid out on main_layout by a posted runnable once the layout has a
 * size, after which the source file is deleted. Save stores the crop through
 * BaseActivity.setFinalCropedImage and opens EditActivity through Ads.showInterstitial; close only
 * finishes.
 */
package com.melmemex.emoji.photo.editor.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melmemex.emoji.photo.editor.Interface.bottomMenuItemClickListener;
import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.adapter.BottomMenuAdapter;
import com.melmemex.emoji.photo.editor.app.Ads;
import com.melmemex.emoji.photo.editor.constants.Constants;
import com.melmemex.emoji.photo.editor.model.BottomMenuModel;
import com.melmemex.emoji.photo.editor.model.MenuLoad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CropActivity extends AppCompatActivity {
    /**
     * Shared display options used for both loadImageSync calls in onCreate.
     */
    public DisplayImageOptions options = Constants.options;
    ImageView btnClose;
    ImageView btnSave;
    LinearLayoutManager horizontalLayoutManager;
    private Ads ads;
    private RecyclerView BottomMenuRecyclerView;
    CropImageView iv_cropimage;
    private ImageLoader imageLoader;
    Bitmap origBitmap;
    private BottomMenuAdapter mbottomMenuAdapter;
    RelativeLayout main_layout;
    private RelativeLayout ratio_16_9;
    private RelativeLayout ratio_1_1;
    private RelativeLayout ratio_3_2;
    private RelativeLayout ratio_9_16;
    private RelativeLayout ratio_free;
    RelativeLayout rl_cropper_layout;
    RelativeLayout rl_cropresize;
    /**
     * Created in the constructor and filled in loadMenu. Each item's id selects the aspect ratio
     * in MenuItemClickListener.
     */
    private List<BottomMenuModel> BottomMenuList;
    bottomMenuItemClickListener listener;

    /**
     * Centers the tapped item in the strip, then maps the item's id to a ratio. Id 1 frees the
     * ratio, and ids 2 to 12 fix it to width:height pairs; for example, id 11 gives 16:9. Any
     * other id leaves the cropper unchanged.
     */
    class MenuItemClickListener implements bottomMenuItemClickListener {
        MenuItemClickListener() {
        }

        @Override
        public void onItemClick(View v, int pos) {
            int posi = CropActivity.this.BottomMenuRecyclerView.getChildPosition(v);
            // The offset puts the item's left edge at half the strip width minus half the item
            // width, so its center lands mid-strip; for a 1080 px strip and a 200 px item the
            // offset is 540 - 100 = 440.
            CropActivity.this.horizontalLayoutManager.scrollToPositionWithOffset(posi, (CropActivity.this.BottomMenuRecyclerView.getWidth() / 2) - (v.getWidth() / 2));
            switch (CropActivity.this.BottomMenuList.get(pos).getItemId()) {
                case 1:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(false);
                    return;
                case 2:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(1, 1);
                    return;
                case 3:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(2, 1);
                    return;
                case 4:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(3, 2);
                    return;
                case 5:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(2, 3);
                    return;
                case 6:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(4, 3);
                    return;
                case 7:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(5, 4);
                    return;
                case 8:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(4, 5);
                    return;
                case 9:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(7, 5);
                    return;
                case 10:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(5, 7);
                    return;
                case 11:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(16, 9);
                    return;
                case 12:
                    CropActivity.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivity.this.iv_cropimage.setAspectRatio(9, 16);
                    return;
                default:
                    return;
            }
        }
    }

    class SaveClickListener implements View.OnClickListener {
        SaveClickListener() {
        }

        @Override
        public void onClick(View v) {
            // With no crop available the activity simply closes. getCroppedImage is called once
            // for this check and again for the stored value.
            if (CropActivity.this.iv_cropimage.getCroppedImage() == null) {
                CropActivity.this.finish();
                return;
            }
            BaseActivity.setFinalCropedImage(CropActivity.this.iv_cropimage.getCroppedImage());
            Intent i = new Intent(CropActivity.this, EditActivity.class);
            // This flag lets the intent be started from a non-Activity context, such as the
            // application context that Ads was built with.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CropActivity.this.ads.showInterstitial(i);
            // Finishing right away removes the crop screen from the back stack.
            CropActivity.this.finish();
        }
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            CropActivity.this.finish();
        }
    }

    /* Fits the bitmap into main_layout keeping its aspect ratio and shows the cropper. */
    class CropLayoutRunnable implements Runnable {
        private final Bitmap bitmap;

        CropLayoutRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // The bitmap is fitted inside main_layout with its aspect ratio kept.
            int bitmapwidth;
            int bitmapheight;
            int cell_w = CropActivity.this.main_layout.getWidth();
            int cell_height = CropActivity.this.main_layout.getHeight();
            // If the cell is relatively wider than the bitmap, height is the limit. For example, a
            // 1080x1500 cell (0.72) and a 2000x1000 bitmap (2.0) take the else branch: width 1080
            // and height 1000*1080/2000 = 540. Integer division truncates the result.
            if (((float) cell_w) / cell_height > ((float) bitmap.getWidth()) / bitmap.getHeight()) {
                bitmapheight = cell_height;
                bitmapwidth = (bitmap.getWidth() * bitmapheight) / bitmap.getHeight();
            } else {
                bitmapwidth = cell_w;
                bitmapheight = (bitmap.getHeight() * bitmapwidth) / bitmap.getWidth();
            }
            // Scaled without filtering. The cropper receives this display-sized copy rather than
            // origBitmap.
            Bitmap resizedCrop = Bitmap.createScaledBitmap(bitmap, bitmapwidth, bitmapheight, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmapwidth, bitmapheight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Sizes rl_cropresize to exactly the scaled bitmap and centers it, so the crop area
            // matches the image bounds.
            CropActivity.this.rl_cropresize.setLayoutParams(params);
            CropActivity.this.iv_cropimage.setImageBitmap(resizedCrop);
            CropActivity.this.rl_cropper_layout.setVisibility(View.VISIBLE);
            // Draws the cropper layout above its siblings in the same parent.
            CropActivity.this.rl_cropper_layout.bringToFront();
        }
    }

    /**
     * The list and listener must exist before onCreate, because loadMenu passes both into the
     * adapter.
     */
    public CropActivity() {
        BottomMenuList = new ArrayList<>();
        listener = new MenuItemClickListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initCrop();
        this.ads = new Ads(getApplicationContext());
        // Universal Image Loader must be initialized before loadImageSync is used, or it throws.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        this.btnSave.setOnClickListener(new SaveClickListener());
        this.btnClose.setOnClickListener(new CloseClickListener());
        // The caller must supply this extra, because a null value would make contains throw.
        String imageuri = getIntent().getStringExtra("imageuri");
        if (imageuri.contains("content")) {
            this.origBitmap = this.imageLoader.loadImageSync(imageuri, this.options);
        } else {
            this.origBitmap = this.imageLoader.loadImageSync("file://" + imageuri, this.options);
        }
        // A null bitmap skips the layout, and the cropper stays as the layout file sets it.
        setCropLayout(this.origBitmap);
        File file = new File(imageuri);
        // The delete runs after the bitmap is in memory. Both branches try it and log the outcome,
        // and for a path that does not exist delete returns false, so "File Not deleted" is
        // logged.
        if (file.exists()) {
            if (file.delete()) {
                Log.i("File_deletion", "File deleted");
            } else {
                Log.i("File_deletion", "File Not deleted");
            }
        } else if (file.delete()) {
            Log.i("File_deletion", "File deleted");
        } else {
            Log.i("File_deletion", "File Not deleted");
        }
    }

    /**
     * Removes MediaStore rows whose _data column equals the file's absolute path, repeats the
     * delete once if the file still exists, and reports success by whether the file is gone.
     */
    public static boolean delete(Context context, File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, "_data=?", new String[]{filePath});
        if (file.exists()) {
            contentResolver.delete(filesUri, "_data=?", new String[]{filePath});
        }
        return !file.exists();
    }

    private void setCropLayout(final Bitmap bitmap) {
        if (bitmap != null) {
            // Posting defers the sizing until main_layout has been measured, so getWidth and
            // getHeight are not read as zero before layout.
            this.main_layout.post(new CropLayoutRunnable(bitmap));
        }
    }

    protected static boolean deleteFile(Uri uri, String dirName, Context context, boolean notifyChange) {
        // Returns true only if the file existed and was deleted. Observers of the URI are notified
        // only then, and only when notifyChange is set.
        if (uri == null || context == null) {
            return false;
        }
        // The file is looked up by the URI's last path segment inside the app directory dirName.
        File f = new ContextWrapper(context).getDir(dirName, Context.MODE_MULTI_PROCESS);
        String fileName = uri.getLastPathSegment();
        boolean removed = new File(f, fileName).exists();
        if (removed) {
            removed = new File(f, fileName).delete();
        }
        if (notifyChange && removed) {
            context.getContentResolver().notifyChange(uri, null);
        }
        if (removed) {
            Log.d("delete_tag", "Deleted file for " + uri.toString());
        }
        return removed;
    }

    /**
     * Must run before anything reads the view fields or imageLoader. loadMenu runs first and looks
     * up its own RecyclerView.
     */
    public void initCrop() {
        loadMenu();
        this.imageLoader = ImageLoader.getInstance();
        this.iv_cropimage = (CropImageView) findViewById(R.id.iv_cropview);
        this.main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        this.rl_cropper_layout = (RelativeLayout) findViewById(R.id.rl_cropper_layout);
        this.btnClose = (ImageView) findViewById(R.id.closeBtn);
        this.btnSave = (ImageView) findViewById(R.id.saveBtn);
        this.rl_cropresize = (RelativeLayout) findViewById(R.id.rl_cropresize);
    }

    private void loadMenu() {
        MenuLoad menuLoad = new MenuLoad(this);
        this.BottomMenuRecyclerView = (RecyclerView) findViewById(R.id.BottomMenuRecycleView);
        // The adapter holds this same list instance, so the later addAll followed by
        // notifyDataSetChanged is enough to show the items.
        this.mbottomMenuAdapter = new BottomMenuAdapter(getApplicationContext(), this.BottomMenuList, this.listener);
        this.horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.BottomMenuRecyclerView.setLayoutManager(this.horizontalLayoutManager);
        this.BottomMenuRecyclerView.setAdapter(this.mbottomMenuAdapter);
        this.BottomMenuList.addAll(menuLoad.getBottomMenuCropList());
        this.mbottomMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts the bitmap into MediaStore images under the title "Title" and parses the returned
     * URI string.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
    }
}
