/*
 * Shows an editable photo with PhotoView zooming and keeps three bitmaps: currentBitmap as the
 * committed image, noFilterBitmap as the unfiltered base, and defaultBitmap, which is only held
 * for callers. Brightness, contrast and saturation previews draw from currentBitmap without
 * changing it, and the commit methods capture what the view shows into currentBitmap. setFilter
 * either restores the base or starts a LoadingFilter task that has Glide draw a filtered copy of
 * noFilterBitmap. One second later it captures the view again through the shared handler and
 * runnable. The task casts the view's context to MainActivity to show and hide the editor's
 * loading state.
 */
package com.wellatec.textphoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.StoreUtils;
import com.wellatec.textphoto.model.ImageFilter;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

import uk.co.senab.photoview.PhotoView;

public class MyPhotoView extends PhotoView {
    /**
     * Brightness and sat start at 0 and contrast at 1; they are only stored and returned, because
     * the pixel work is done by StoreUtils with the arguments passed in.
     */
    private int brightness, sat;
    /**
     * Only set through setters and printed by toString.
     */
    private int firstWidth, firstHeight;
    private int contrast = 1;
    private Fragment fragment;
    private Context context;
    private Bitmap defaultBitmap, currentBitmap, noFilterBitmap;
    /**
     * The most recently started filter task; it stays null until the first non-zero setFilter call
     * and is cancelled by the next setFilter call.
     */
    LoadingFilter loadingFilter;

    public MyPhotoView(Context context) {
        super(context);
        initView(context);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Gives the view fixed-size, centered FrameLayout params and returns this so calls can be
     * chained, e.g. new MyPhotoView(ctx).setParams(800, 600).setFragment(f).
     */
    public MyPhotoView setParams(int width, int height){
        FrameLayout.LayoutParams  lp=new FrameLayout.LayoutParams(width, height);
        lp.gravity=Gravity.CENTER;
        this.setLayoutParams(lp);
        return this;
    }
    public MyPhotoView setFragment(Fragment fragment){
        this.fragment=fragment;
        return this;
    }
    private void initView(Context context) {
        this.context = context;

    }
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
    /**
     * Commits a brightness/contrast change: the values are stored, and whatever the view shows
     * now, normally the preview drawn by setTempOption, is captured into currentBitmap and
     * redisplayed. This method applies no adjustment itself.
     */
    public void setOption(int brightness, int contrast){
        this.brightness=brightness;
        this.contrast=contrast;
        currentBitmap=StoreUtils.loadBitmapFromView(this);

        setImageBitmap(currentBitmap);
    }
    /**
     * Preview only: currentBitmap is shown first and then replaced by the result of
     * StoreUtils.enhanceImage. currentBitmap and the stored brightness and contrast stay
     * unchanged, so moving a slider back and forth leaves the committed image as it was.
     */
    public void setTempOption(int brightness, int contrast){
        setImageBitmap(currentBitmap);
        setImageBitmap(StoreUtils.enhanceImage(this,brightness,contrast));
    }
    /**
     * Saturation counterpart of setTempOption; the committed image and the stored sat stay
     * unchanged.
     */
    public void updateTempSat(int sat){
        setImageBitmap(currentBitmap);
        setImageBitmap(StoreUtils.updateSat(this,sat));
    }
    /**
     * Saturation counterpart of setOption: stores sat and captures the displayed preview as the
     * new currentBitmap.
     */
    public void updateSat(int sat){
        this.sat=sat;
        currentBitmap=StoreUtils.loadBitmapFromView(this);
        setImageBitmap(currentBitmap);
    }
    /**
     * Captures the current rendering as the base that every non-zero filter case in LoadingFilter
     * loads from; call it before applying filters.
     */
    public void createNoFilterBitmap(){
        noFilterBitmap=StoreUtils.loadBitmapFromView(this);
    }
    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    public void setDefaultBitmap(Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public Bitmap getNoFilterBitmap() {
        return noFilterBitmap;
    }

    public void setNoFilterBitmap(Bitmap noFilterBitmap) {
        this.noFilterBitmap = noFilterBitmap;
    }
    /**
     * These live on the outer view rather than the task, so each new LoadingFilter can remove a
     * recapture that an earlier task left pending.
     */
    Handler handler;
    Runnable runnable;
    public void setFilter(Context context, int filter) {
        try{
            // Stops the previous filter task; the catch also absorbs the exception raised while
            // loadingFilter is still null, before the first filter.
            loadingFilter.cancel(true);
        }catch (Exception e){
            Log.e("MYAPPERROR: ",e.toString());
        }
        // Filter 0 restores the unfiltered image: with a saved base, currentBitmap reverts to it;
        // without one, the current image becomes the base. For example, filter 8 followed by
        // filter 0 shows noFilterBitmap again.
        if(filter==0){
            if(noFilterBitmap!=null) {
               currentBitmap=noFilterBitmap;
            }else{
                noFilterBitmap=currentBitmap;
            }
            Glide.with(context).load(currentBitmap).into(this);
        }else{
            // An AsyncTask instance can run only once, so each filter request needs a new task.
            loadingFilter=new LoadingFilter();
            loadingFilter.execute(filter);
        }
    }
    class LoadingFilter extends AsyncTask<Integer,Void,Void>{
        private int filter;

        public LoadingFilter() {

        }

        @Override
        protected void onPreExecute() {
            ((MainActivity)context).getFrmEditor().showLoading();
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // No image work runs off the main thread; publishProgress only hands the filter number
            // to onProgressUpdate, which runs on the main thread where the Glide requests are
            // made.
            filter=integers[0];
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Each case loads noFilterBitmap, never currentBitmap, so filters replace one another
            // instead of stacking. Case 13 runs ImageFilter.applyReflection on this thread before
            // loading. Numbers with no case, such as 3 to 6, start no load, but onPostExecute
            // still runs and recaptures the view.
            switch (filter) {
                case 1:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1))).into(MyPhotoView.this);
                    break;
                case 2:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new GrayscaleTransformation())).into(MyPhotoView.this);
                    break;
                case 8:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new InvertFilterTransformation())).into(MyPhotoView.this);
                    break;
                case 13:
                    Glide.with(context).load(ImageFilter.applyReflection(noFilterBitmap)).into(MyPhotoView.this);
                    break;
                case 10:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new SepiaFilterTransformation())).into(MyPhotoView.this);
                    break;
                case 11:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new SketchFilterTransformation())).into(MyPhotoView.this);
                    break;
                case 7:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new SwirlFilterTransformation())).into(MyPhotoView.this);
                    break;
                case 9:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new ToonFilterTransformation())).into(MyPhotoView.this);
                    break;
                case 12:
                    Glide.with(context).load(noFilterBitmap).apply(RequestOptions.bitmapTransform(new VignetteFilterTransformation())).into(MyPhotoView.this);
                    break;
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            try{
                // Glide draws into the view asynchronously, so this first capture may still hold
                // the previous image; the delayed runnable below captures again.
                currentBitmap=StoreUtils.loadBitmapFromView(MyPhotoView.this);
                ((MainActivity)context).getFrmEditor().hideLoading();
                try {
                    // Drops any recapture still pending from an earlier filter; the empty catch
                    // covers the first run, while handler is still null.
                    handler.removeCallbacks(runnable);
                }catch (Exception e){

                }
                    // Re-read the filtered bitmap once the view has been redrawn; retry while it is missing
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            currentBitmap=StoreUtils.loadBitmapFromView(MyPhotoView.this);
                            if(currentBitmap==null){
                                onPostExecute(null);
                            }
                        }
                    };
                // The Handler is created on the main thread, so the runnable runs there one second
                // later, after Glide has had time to draw.
                handler = new Handler();
                handler.postDelayed(runnable,1000);
            }catch (Exception e){
                Log.e("MYAPPERROR: ","Filter - "+e.toString());
                // Any failure is logged and retried one second later, as the runnable does, so
                // a failure that repeats cannot recurse without end.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(null);
                    }
                };
                handler = new Handler();
                handler.postDelayed(runnable,1000);
            }
        }
    }
    public int getFirstWidth() {
        return firstWidth;
    }

    public void setFirstWidth(int firstWidth) {
        this.firstWidth = firstWidth;
    }

    public int getFirstHeight() {
        return firstHeight;
    }

    public void setFirstHeight(int firstHeight) {
        this.firstHeight = firstHeight;
    }

    /**
     * Prints only the stored first size, not the bitmaps or adjustment values.
     */
    @Override
    public String toString(){
        return "MyPhotoView{" +
                "firstWidth=" + firstWidth +
                ", firstHeight=" + firstHeight +
                '}';
    }
}
