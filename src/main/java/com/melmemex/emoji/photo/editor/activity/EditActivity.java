/*
 * Runs the photo editing screen: the cropped photo is fitted into a centred frame, and a bottom
 * pager of asset categories lets the user switch between emoji and sticker sets. onCreate wires
 * the emoji tool panels, builds the emoji pager, prepares ads and the image loader, and then
 * init() takes the cropped bitmap and starts LoadAllData to size the frame to it. onClickTabEmoji
 * puts an emoji into an editable view whose opacity, blur and eraser width come from three seek
 * bars, while AddClipArt adds stickers as ClipArt children of rl_add_sticker. The animation
 * helpers share onBack, rl_openview and rl_opensubview to track which menus are open. Saving asks
 * for storage permission, may show an interstitial first, then captures resize_layout to a bitmap
 * and writes it to the gallery.
 */
package com.melmemex.emoji.photo.editor.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.activity.fragment.emojiEraserFragment;
import com.melmemex.emoji.photo.editor.activity.fragment.stikcersFragment;
import com.melmemex.emoji.photo.editor.adapter.ViewPagerStickersAdapter;
import com.melmemex.emoji.photo.editor.app.Ads;
import com.melmemex.emoji.photo.editor.customview.ClipArt;
import com.melmemex.emoji.photo.editor.utils.JSONResponse;
import com.melmemex.emoji.photo.editor.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Uses context, imageLoader, options, aisCommon, mTypeBanner and getFinalCropedImage without
 * declaring them, so all of them are inherited from BaseActivity.
 */
public class EditActivity extends BaseActivity {


    /**
     * Action codes for setupBottomMenu and setupViewPager. Any other value leaves categoryPath
     * unchanged and adds no pages.
     */
    static final int TAG_EMOJI = 100;
    static final int TAG_STICKER = 200;
    /**
     * Static, so the photo outlives this activity instance and is shared by every instance.
     * setImage falls back to it when given null.
     */
    private static Bitmap origBitmap;
    private Ads ads;
    public ViewPager viewPager;
    Utils utils;
    /**
     * Last id given to a ClipArt. AddClipArt increments it before use, so the first sticker gets
     * id 1.
     */
    int counter;
    boolean selectedRatio;
    Toast toast;
    /**
     * Size of the photo frame, written by setLayoutRatio and passed to Utils.
     */
    int height, width;
    View selectedSubView;
    int selectedView;
    TextView tv_title;
    /**
     * Menu state: 2 while a sub-view is faded in by alphaAnimation, and 1 after
     * alphaanimationreverse or when a caller passes 1.
     */
    int onBack;
    View rl_opensubview;
    View rl_openview;
    ImageView iv_back;
    ImageView iv_done;
    ImageView iv_gestureView;
    RelativeLayout main_layout;
    RelativeLayout resize_layout;
    RelativeLayout rl_add_sticker;
    /**
     * String resource ids that name asset folders, not the paths themselves. categoryPath holds
     * whichever one setupBottomMenu chose last, and getString resolves it.
     */
    int stickerCatPath;
    int emojiCatPath;
    int categoryPath;
    ProgressDialog progressDialog;
    /// var layout blur emoji
    RelativeLayout emoji_eraser, emoji_opacity, emoji_blur;
    RelativeLayout layout_emoji_opacity, layout_emoji_blur,
            layout_emoji_eraser;
    IndicatorSeekBar seekbar_emoji_opacity, seekbar_emoji_eraser,
            seekbar_emoji_blur;
    LinearLayout layout_emoji_tools;
    RelativeLayout layout_emo;
    Bitmap emojiBitmap;
    /**
     * Set only by onClickTabEmoji for a non-zero position. The tool buttons and seek bars call
     * into it, so an emoji must be loaded before they are used.
     */
    customViewEmojy viewemoji;
    /**
     * Whether the last seek change came from the user. Each onSeeking overwrites it and
     * onStopTrackingTouch resets it.
     */
    boolean fromuser;
    private TabLayout tabLayout;
    /**
     * switchAction flips both flags together, so exactly one of them is true. Emoji mode is the
     * starting state because onCreate builds the emoji pager.
     */
    boolean isEmoji = true;
    boolean isSticker = false;
    /**
     * Asset file names in the current category folder. Index i is both the page index handed to
     * the fragment and the index of the tab that gets the icon.
     */
    String[] categoryArray;
    private InterstitialAd mmInterstitialAd;


    private void setTitle(String s, boolean status) {
        tv_title.setText(s);

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Slides viewtoclose down and out and viewtoopen up and in, recording viewtoopen as
     * rl_openview. If a sub-view is open (onBack 2), it is faded out first, which sets onBack to
     * 1, and then onBack takes the back argument. Either view may be null, to only open or only
     * close.
     */
    public void animatemenu(View viewtoopen, View viewtoclose, int back) {
        if (onBack == 2) {
            animatesubcatmenu(null, rl_opensubview, 1);
        }
        onBack = back;
        if (viewtoclose != null) {
            Animation animation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bottomdown);
            viewtoclose.startAnimation(animation);
            viewtoclose.setVisibility(View.GONE);
        }
        rl_openview = viewtoopen;
        if (viewtoopen != null) {
            rl_openview.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bottomup);
            rl_openview.startAnimation(animation);

        }
    }

    /**
     * Does the same slide as animatemenu but leaves onBack and any open sub-view alone. It is used
     * for the pager, which onBackPressed, disableAll, onClickTabEmoji and the tab listener show
     * and hide.
     */
    public void animateView(View viewtoopen, View viewtoclose) {
        if (viewtoclose != null) {
            Animation animation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bottomdown);
            viewtoclose.startAnimation(animation);
            viewtoclose.setVisibility(View.GONE);
        }
        rl_openview = viewtoopen;
        if (viewtoopen != null) {
            rl_openview.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bottomup);
            rl_openview.startAnimation(animation);

        }
    }

    /**
     * Fades the old sub-view out and the new one in. onBack is first set to back and then
     * overwritten: fading out sets 1 and fading in sets 2. With a non-null viewtoopen it therefore
     * always ends at 2; for example, animatesubcatmenu(v, old, 1) leaves onBack at 2.
     */
    public void animatesubcatmenu(View viewtoopen, View viewtoclose, int back) {
        onBack = back;
        if (viewtoclose != null) {
            alphaanimationreverse(viewtoclose);
        }
        rl_opensubview = viewtoopen;
        selectedSubView = viewtoopen;

        if (viewtoopen != null) {
            alphaAnimation(viewtoopen);
        }

    }

    /**
     * Besides the fade, records the view as rl_opensubview and sets onBack to 2. A null view
     * changes nothing.
     */
    public void alphaAnimation(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            AnimationSet animation = new AnimationSet(true);
            // The view is made visible at once and fades in over 500 ms.
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(500);
            animation.addAnimation(fadeIn);
            view.startAnimation(animation);
            rl_opensubview = view;
            onBack = 2;

        }
    }

    /**
     * Fades a view out over 500 ms, sets onBack to 1 and clears selectedSubView. A null view
     * changes nothing.
     */
    public void alphaanimationreverse(View view) {

        if (view != null) {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(500);
            view.startAnimation(fadeOut);
            view.setVisibility(View.GONE);
            onBack = 1;
            selectedSubView = null;
        }

    }

    /**
     * Builds a fresh adapter with one fragment per category, either sticker or emoji depending on
     * Action, and tells each fragment its index i. With an empty folder the pager keeps its old
     * adapter and only a toast is shown.
     */
    private void setupViewPager(ViewPager viewPager, int Action) {
        ViewPagerStickersAdapter adapter = new ViewPagerStickersAdapter(
                getSupportFragmentManager());
        if (categoryArray.length != 0) {
            for (int i = 0; i < categoryArray.length; i++) {
                if (Action == TAG_STICKER) {
                    adapter.addFrag(new stikcersFragment(i), "Item" + i);

                } else if (Action == TAG_EMOJI) {
                    adapter.addFrag(new emojiEraserFragment(i), "Item" + i);

                }


            }
            viewPager.setAdapter(adapter);
        } else {
            Toast.makeText(context, "Error loading assets", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gives each tab a custom view whose icon is decoded from the same asset file that named the
     * category; tab 2, for example, reads the categoryPath folder plus "/" plus categoryArray[2].
     * getTabAt(i) relies on setupWithViewPager having made one tab per page, so this must run
     * after it. An unreadable asset throws IOException to the caller.
     */
    private void setupTabIcons() throws IOException {
        if (categoryArray.length != 0) {
            for (int i = 0; i < categoryArray.length; i++) {
                View customTabView = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
                ImageView iv = (ImageView) customTabView.findViewById(R.id.icon);
                InputStream icon = getAssets()
                        .open(getString(categoryPath) + "/" + categoryArray[i]);
                Drawable drawable = Drawable.createFromStream(icon, null);
                icon.close();
                iv.setImageDrawable(drawable);
                Log.e("EditorDebug", getString(categoryPath) + "/" + categoryArray[i] + "  " + categoryArray.length);
                tabLayout.getTabAt(i).setCustomView(customTabView);

            }
        }

    }

    /**
     * Chooses the folder for Action, lists it, rebuilds the pages and tabs, and attaches a new tab
     * listener. The order matters: the adapter must be set before setupWithViewPager creates the
     * tabs, and the tabs must exist before setupTabIcons fills them.
     */
    private void setupBottomMenu(int Action) throws IOException {
        if (Action == TAG_STICKER)
            categoryPath = stickerCatPath;
        else if (Action == TAG_EMOJI)
            categoryPath = emojiCatPath;

        // getAssets().list returns the file names in the asset folder. An empty folder gives an
        // empty array, which both setupViewPager and setupTabIcons skip.
        categoryArray = getAssets().list(getString(categoryPath));
        setupViewPager(viewPager, Action);
        // The listener below is added anew at every switch, so the previous one goes first.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the tab at index 4, the fifth, asks Ads to show an interstitial. Other
                // tabs do nothing here.
                if (tab.getPosition() == 4) {
                    ads.showInterstitial();

                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Changing or reselecting a tab brings the pager back if disableAll or
                // onBackPressed has slid it away.
                if (viewPager.getVisibility() == View.GONE)
                    animateView(viewPager, null);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (viewPager.getVisibility() == View.GONE)
                    animateView(viewPager, null);
            }
        });

    }

    /**
     * Toggles between the emoji and sticker sets when an ImageView is clicked. The button then
     * shows the icon of the mode it would switch back to: after switching to stickers it shows the
     * emoji icon. If listing the assets fails, the flags still flip.
     */
    public void switchAction(View v) {
        ImageView imageView = (ImageView) findViewById(v.getId());
        if (isEmoji) {
            imageView.setImageResource(R.drawable.ic_emoji48);
            try {
                setupBottomMenu(TAG_STICKER);
            } catch (IOException e) {
                e.printStackTrace();
            }
            isEmoji = false;
            isSticker = true;

        } else if (isSticker) {

            imageView.setImageResource(R.drawable.ic_sticker48);
            try {
                setupBottomMenu(TAG_EMOJI);
            } catch (IOException e) {
                e.printStackTrace();
            }
            isEmoji = true;
            isSticker = false;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_editor);

        // Runs before the pager is built, so the emoji tool layouts that onClickTabEmoji hides and
        // shows are already found.
        initEraser();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        emojiCatPath = R.string.emojicatimgpath;
        stickerCatPath = R.string.stickercatimgpath;
        // Overwritten at once by setupBottomMenu(TAG_EMOJI), which matches isEmoji starting as
        // true.
        categoryPath = stickerCatPath;
        try {
            setupBottomMenu(TAG_EMOJI);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ads = new Ads(this);
        checkForConsent(this, 0, null);

        mmInterstitialAd = new InterstitialAd(this);
        // The ad unit id is stored Base64 encoded and decoded to a string here. Loading starts
        // now, and iv_done shows the ad only once isLoaded() returns true.
        byte[] bytes = Base64.decode("Y2EtYXBwLXB1Yi05NDc3MjM3MTgyNTc1MDA5LzYxNzg1MjMzMjA=", Base64.DEFAULT);
        mmInterstitialAd.setAdUnitId(new String(bytes));
        AdRequest adRequest = new AdRequest.Builder().build();
        mmInterstitialAd.loadAd(adRequest);
        ads.showInterstitial(getApplicationContext());
        // The shared image loader has to be initialised before onClickTabEmoji and
        // onActivityResult call loadImageSync.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(configuration);

        // init() assigns main_layout and iv_gestureView, so it must come before the listeners set
        // below.
        init();

        // Replaces the listener that init() put on main_layout, since a view keeps only one touch
        // listener. Touching the background here also forgets the open sub-view, and returning
        // false lets the touch go on to other handlers.
        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                rl_opensubview = null;
                return false;
            }
        });
        iv_gestureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                rl_opensubview = null;
                return false;
            }
        });


    }


    /**
     * Back first closes the category pager if it is showing. Only when the pager is hidden does it
     * ask whether to discard changes, and Yes finishes without saving.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getVisibility() == View.VISIBLE)
            animateView(null, viewPager);
        else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.alert))
                    .setMessage(getString(R.string.discardchanges))
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();

                                }
                            }
                    )

                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }
                    );
            alertDialog.create().show();

        }
    }

    /**
     * Finds the frame views, takes the cropped bitmap from BaseActivity and starts LoadAllData to
     * size the frame to it, then wires up the back and save buttons.
     */
    private void init() {
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        resize_layout = (RelativeLayout) findViewById(R.id.resize_layout);
        rl_add_sticker = (RelativeLayout) findViewById(R.id.rl_add_sticker);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_gestureView = (ImageView) findViewById(R.id.iv_gestureView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        // With no cropped image the activity finishes. finish() does not return from this method,
        // so the rest still runs.
        if (getFinalCropedImage() != null)
            origBitmap = getFinalCropedImage();
        else
            finish();
        if (origBitmap != null) {
            new LoadAllData().execute();
        }
        // Touching the frame clears selections but leaves rl_opensubview as it is, unlike the
        // main_layout listener set later in onCreate.
        resize_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                return false;
            }
        });
        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                return false;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Saving runs only after a confirm dialog and a Dexter check for the read and write
        // storage permissions.
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle(getString(R.string.editor), false);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.alert))
                        .setMessage(getString(R.string.save_message))
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Dexter.withActivity(context).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .withListener(new MultiplePermissionsListener() {
                                                    @Override
                                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                                        // If any permission is denied, nothing is saved.
                                                        // With both granted, a loaded interstitial is shown
                                                        // and the save waits for its listener. If no ad is
                                                        // loaded, the frame is captured and saved at once on
                                                        // the UI thread, without the progress dialog.
                                                        if (report.areAllPermissionsGranted()) {
                                                            if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
                                                                mmInterstitialAd.show();
                                                                mmInterstitialAd.setAdListener(new AdListener() {

                                                                    @Override
                                                                    public void onAdOpened() {
                                                                        super.onAdOpened();
                                                                    }

                                                                    // Both a failed load and a closed ad lead to a
                                                                    // SaveImage run, so the photo is saved either way
                                                                    // once the ad is done.
                                                                    @Override
                                                                    public void onAdFailedToLoad(int i) {
                                                                        super.onAdFailedToLoad(i);
                                                                        new SaveImage().execute();

                                                                    }

                                                                    @Override
                                                                    public void onAdClosed() {
                                                                        super.onAdClosed();
                                                                        new SaveImage().execute();
                                                                    }

                                                                });


                                                            } else {
                                                                aisCommon.saveBitmapToGallery(aisCommon.getBitmapFromView(resize_layout));

                                                            }

                                                        }
                                                    }


                                                    @Override
                                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                                                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                                                        token.continuePermissionRequest();

                                                    }
                                                }).check();

                                    }
                                }
                        )

                        .setNegativeButton("Non",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }
                        );
                alertDialog.create().show();

            }
        });
    }

    /**
     * Sizes resize_layout inside main_layout and centres it. Posting to main_layout delays the
     * work until the view has been laid out, so getWidth and getHeight return real sizes instead
     * of 0. With ratio true the frame is a square as wide as main_layout; otherwise the bitmap is
     * fitted with its aspect kept.
     */
    private void setLayoutRatio(final Bitmap bitmap, final boolean ratio,
                                final boolean reset, final boolean resetAll) {

        main_layout.post(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                selectedRatio = ratio;
                RelativeLayout.LayoutParams lp;
                if (ratio) {
                    width = main_layout.getWidth();
                    height = main_layout.getWidth();

                    lp = new RelativeLayout.LayoutParams(width, height);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(lp);
                    resize_layout.invalidate();

                } else {
                    // Fitting needs the bitmap's size, so a null bitmap stops here, before Utils
                    // is set. The square case does not need the bitmap.
                    if (bitmap == null) {
                        return;
                    }

                    // Fits by the tighter side. A 1080x1920 area (ratio 0.5625) with a 2000x1000
                    // bitmap (ratio 2.0) takes the else branch, giving width 1080 and height
                    // 1080*1000/2000 = 540. Multiplying before dividing keeps integer precision.
                    float width_ratio = (float) main_layout.getWidth()
                            / main_layout.getHeight();
                    float bitmap_ratio = (float) bitmap.getWidth()
                            / bitmap.getHeight();
                    if (width_ratio > bitmap_ratio) {
                        height = main_layout.getHeight();
                        width = height * bitmap.getWidth() / bitmap.getHeight();
                    } else {
                        width = main_layout.getWidth();
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                    }
                    lp = new RelativeLayout.LayoutParams(width, height);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(lp);
                    resize_layout.invalidate();

                }

                // With reset true the current image is kept. Otherwise setImage shows the bitmap,
                // or origBitmap if bitmap is null.
                if (!reset) {
                    setImage(bitmap, true);
                }

                // Utils gets the frame size just computed; resize_layout is not laid out with its
                // new params yet, so its getWidth() would still be the old size.
                utils = Utils.getInstance(context, new int[]{
                        main_layout.getWidth(), main_layout.getHeight()}, new int[]{
                        width, height});

            }
        });

    }

    /**
     * Shows the bitmap in the gesture view, falling back to the shared origBitmap. If both are
     * null, the view keeps its current image.
     */
    private void setImage(Bitmap bitmap, boolean Ratio) {
        if (bitmap == null) {
            bitmap = origBitmap;
        }
        if (bitmap != null) {
            iv_gestureView.setImageBitmap(bitmap);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picked for editing
                case MainActivity.PICK_IMAGE:
                    Uri selectedImageUri = data.getData();
                    String selectpath = selectedImageUri.toString();

                    if (selectpath.contains("content")) {
                        imageLoader.loadImageSync(selectedImageUri.toString(),
                                options);
                    } else {
                        imageLoader.loadImageSync("file://"
                                + selectedImageUri.toString(), options);
                    }

                    break;

            }
        }
    }

    /**
     * Adds a sticker view built from the entity and the current Utils, so the frame size computed
     * in setLayoutRatio reaches it. Each sticker gets a new id from counter, and closing a sticker
     * removes it from its parent.
     */
    public void AddClipArt(final JSONResponse.ClipArtEntity clipArt) {
        final ClipArt ca = new ClipArt(context, utils);
        ca.setClipArtEntity(clipArt);
        counter++;
        ca.setId(counter);
        rl_add_sticker.addView(ca);
        ca.setOnClipArtListner(new ClipArt.ClipArtListner() {
            @Override
            public void onEditClicked(String path, View v) {
                Log.e(getClass().getSimpleName(), "Edit Clicked");
            }

            @Override
            public void onDoubleTapped(View v) {

            }

            @Override
            public void onClosed(View v) {
                ((ViewGroup) v.getParent()).removeView(v);
            }

            @Override
            public void onSingleTaped(View v) {

            }
        });
        // A click raises the sticker above its siblings, then disableAll hides the pager and calls
        // disableAll on every ClipArt.
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ca.bringToFront();
                disableAll();
            }
        });

    }

    /**
     * Scales dp by the screen density and rounds the result: 16 dp is 44 px at density 2.75 and 24
     * px at density 1.5.
     */
    public static int dpToPx(int dp, Context ctx) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * Closes the pager if it is visible, resets selectedView to -1 and calls disableAll on each
     * ClipArt child of rl_add_sticker, skipping children of other types.
     */
    public void disableAll() {
        if (viewPager.getVisibility() == View.VISIBLE)
            animateView(null, viewPager);
        selectedView = -1;
        int counts = rl_add_sticker.getChildCount();

        for (int i = 0; i < counts; i++) {
            View child = rl_add_sticker.getChildAt(i);

            if (child instanceof ClipArt) {
                ((ClipArt) child).disableAll();

            }

        }
        Log.i("tag", "disableAll: yes");
    }

    /**
     * A dialog still showing when the activity is destroyed would leak its window, so it is
     * dismissed here. progressDialog stays null until the first SaveImage run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Sets the inherited mTypeBanner back to 0 each time the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTypeBanner = 0;

    }

    /**
     * The frame sizing starts in onPreExecute on the UI thread, where setLayoutRatio posts its
     * work to main_layout.
     */
    private class LoadAllData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Fits the frame to the bitmap (ratio false) and shows the bitmap (reset false).
            setLayoutRatio(origBitmap, false, false, true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            if (origBitmap != null) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Captures the frame on the UI thread, writes it to the gallery in the background, and closes
     * the progress dialog when the task completes or is cancelled.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the background work, and disableAll() clears the
            // selection so it is not drawn into the saved view. The bitmap is captured from
            // resize_layout here on the UI thread, so only the framed image and the stickers
            // inside it are saved.
            progressDialog = ProgressDialog.show(context, getString(R.string.pleasewait) + "...",
                    getString(R.string.savingimage) + "...");
            disableAll();
            bitmap = aisCommon.getBitmapFromView(resize_layout);

        }

        @Override

        protected Void doInBackground(Void... params) {

            Log.i("TAG", "doInBackground: ");
            // Only the bitmap captured in onPreExecute is used here, so no view is read off the UI
            // thread.
            aisCommon.saveBitmapToGallery(bitmap);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // progressDialog was shown in onPreExecute, so it is non-null whichever of these
            // callbacks runs.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    //// init layout eraser for emoji
    private void initEraser() {
        // Finds the emoji layer, the tool buttons and the three seek-bar panels. All three buttons
        // share one click listener, which picks the mode by view id.
        seekbar_emoji_opacity = (IndicatorSeekBar) findViewById(R.id.seekbar_emoji_opacity);
        seekbar_emoji_eraser = (IndicatorSeekBar) findViewById(R.id.seekbar_emoji_eraser);
        seekbar_emoji_blur = (IndicatorSeekBar) findViewById(R.id.seekbar_emoji_blur);

        layout_emo = (RelativeLayout) findViewById(R.id.layout_emo);
        layout_emoji_tools = (LinearLayout) findViewById(R.id.layout_emoji_tools);

        layout_emoji_eraser = (RelativeLayout) findViewById(R.id.layout_emoji_eraser);
        layout_emoji_opacity = (RelativeLayout) findViewById(R.id.layout_emoji_opacity);
        layout_emoji_blur = (RelativeLayout) findViewById(R.id.layout_emoji_blur);

        emoji_eraser = (RelativeLayout) findViewById(R.id.emoji_eraser);
        emoji_opacity = (RelativeLayout) findViewById(R.id.emoji_opacity);
        emoji_blur = (RelativeLayout) findViewById(R.id.emoji_blur);
        emoji_eraser.setOnClickListener(onEmojyToolsClickListner);
        emoji_opacity.setOnClickListener(onEmojyToolsClickListner);
        emoji_blur.setOnClickListener(onEmojyToolsClickListner);
        // Every touch on the emoji layer goes on to MultiTouchListener's onTouch, and its result
        // is returned.
        layout_emo.setOnTouchListener(new MultiTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_MOVE)
                    event.getAction();
                return super.onTouch(v, event);
            }

        });

        // Progress is offset by 55 before it reaches alphaDraw, so progress 0 gives 55 and
        // progress 100 gives 155.
        seekbar_emoji_opacity.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                fromuser = seekParams.fromUser;
                viewemoji.alphaDraw(seekParams.progress + 55);


            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                if (fromuser)

                    fromuser = false;

            }
        });

        // Blur and eraser width take the raw progress. Each onSeeking records fromUser, and
        // onStopTrackingTouch clears it.
        seekbar_emoji_blur.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {

                fromuser = seekParams.fromUser;
                viewemoji.blurDraw(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                if (fromuser)

                    fromuser = false;

            }
        });

        seekbar_emoji_eraser.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {
                fromuser = seekParams.fromUser;
                viewemoji.setEraserWidth(seekParams.progress);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                if (fromuser)

                    fromuser = false;

            }

        });

    }

    ///// listner emoji-eraser-blur
    View.OnClickListener onEmojyToolsClickListner = new View.OnClickListener() {
        // Switches viewemoji to the tapped tool's mode and shows only that tool's seek-bar panel,
        // hiding the other two. The field holding this listener is initialised when the activity
        // object is constructed, before onCreate calls initEraser, so the buttons receive a
        // non-null listener.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emoji_blur:
                    viewemoji.setMode(viewemoji.MODE_BLUR);

                    layout_emoji_eraser.setVisibility(View.GONE);
                    layout_emoji_opacity.setVisibility(View.GONE);
                    layout_emoji_blur.setVisibility(View.VISIBLE);

                    break;
                case R.id.emoji_eraser:
                    viewemoji.setMode(viewemoji.MODE_ERASER);

                    layout_emoji_opacity.setVisibility(View.GONE);
                    layout_emoji_blur.setVisibility(View.GONE);
                    layout_emoji_eraser.setVisibility(View.VISIBLE);
                    break;
                case R.id.emoji_opacity:
                    viewemoji.setMode(viewemoji.MODE_OPACITY);

                    layout_emoji_eraser.setVisibility(View.GONE);
                    layout_emoji_blur.setVisibility(View.GONE);
                    layout_emoji_opacity.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Position 0 hides the tools and empties layout_emo. Any other position loads the image at
     * path synchronously, wraps it in a new customViewEmojy and makes that the only child of
     * layout_emo, replacing any earlier emoji. In both cases the pager is then slid away if it is
     * showing.
     */
    public void onClickTabEmoji(int position, String path) {
        // All three tool panels stay hidden until a tool button is tapped.
        layout_emoji_eraser.setVisibility(View.GONE);
        layout_emoji_opacity.setVisibility(View.GONE);
        layout_emoji_blur.setVisibility(View.GONE);

        if (position != 0) {
            layout_emoji_tools.setVisibility(View.VISIBLE);
            layout_emo.setVisibility(View.VISIBLE);
            emojiBitmap = imageLoader.loadImageSync(path);
            Log.e("EditorDebug", path);
            viewemoji = new customViewEmojy(context, emojiBitmap);
            layout_emo.removeAllViews();

            layout_emo.addView(viewemoji);

        } else {
            layout_emoji_tools.setVisibility(View.GONE);
            layout_emo.setVisibility(View.GONE);
            layout_emo.removeAllViews();

        }
        if (viewPager.getVisibility() == View.VISIBLE)
            animateView(null, viewPager);
    }
}
