/*
 * Loads images into an ImageView through Picasso using a fluent builder. with(context) returns a
 * Builder whose setters record options, and load, loadRes or loadFile then creates a Picasso
 * RequestCreator and passes it to loadByConfig. That method applies, in order, the size (resize or
 * fit), the placeholder and error drawables, a circle transform, the Context tag, the scale mode
 * and the bitmap config, then loads into the view and reports to the listener. into() must be
 * called before any load call. The static screen size is shared by every Builder, and pauseTag and
 * resumeTag act on the loads tagged with a given Context.
 */
package com.solvitor.sdk.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solvitor.sdk.constant.Screen;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 图片
 */
public class YPic {

    /**
     * Screen size in dp, shared by all builders and filled in by the first Builder created; e.g. a
     * width of 1080 at density 3.0 gives 360. The zero check stops later builders from recomputing
     * it.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Applied in loadByConfig after the size step. A scaleType call always wins over the
     * CENTER_CROP default that resize() or fit() fills in.
     */
    public enum Scale {
        /**
         * 调整大小
         */
        CENTER_INSIDE,
        /**
         * 缩放大小裁剪
         */
        CENTER_CROP,
        /**
         * 小于等于时分辨率
         */
        ONLY_SCALEDOWN,
    }

    public enum Shape {
        /**
         * 普通
         */
        NORMAL,
        /**
         * 圆形
         */
        CIRCLE,
    }

    private YPic() {
    }

    public static Builder with(Context context) {
        return new YPic.Builder(context);
    }

    /**
     * 恢复图片请求
     *
     * @param context
     */
    public static void resumeTag(Context context) {
        // Only requests whose tag equals this Context are resumed, and loadByConfig tags each
        // request with the Builder's Context. So pass the same Context that was given to with().
        Picasso.with(context).resumeTag(context);
    }

    /**
     * 暂停图片请求
     *
     * @param context
     */
    public static void pauseTag(Context context) {
        Picasso.with(context).pauseTag(context);
    }


    public static class Builder {

        private listener listener;
        private Scale scale;
        private Shape shape = Shape.NORMAL;
        private boolean highLevel = false;
        /**
         * A value of 0 means none: loadByConfig applies the placeholder and error drawables only
         * when the resource id is positive.
         */
        private int placeHolder;
        private int errorHolder;
        private Context context;
        private ImageView imageView;
        private int width;
        private int height;

        public Builder(Context context) {
            this.context = context;
            if (screenWidth == 0) {
                screenWidth = (int) (Screen.width / Screen.density);
                screenHeight = (int) (Screen.height / Screen.density);
            }
        }

        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder errorHolder(int errorHolder) {
            this.errorHolder = errorHolder;
            return this;
        }

        public Builder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder scaleType(Scale scaleType) {
            this.scale = scaleType;
            return this;
        }

        public Builder listener(listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder highLevel(boolean highLevel) {
            this.highLevel = highLevel;
            return this;
        }

        public Builder resize(int width, int height) {
            // Arguments are in dp and are stored as pixels, e.g. resize(100, 50) at density 2.0
            // stores 200 × 100. The int cast drops any fraction.
            this.width = (int) (width * Screen.density);
            this.height = (int) (height * Screen.density);
            if (scale == null) {
                scale = Scale.CENTER_CROP;
            }
            return this;
        }

        public Builder shape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public void load(String url) {
            // A null or empty url is replaced by a fixed placeholder address before the request is
            // built.
            if (TextUtils.isEmpty(url)) {
                url = "http://www.nopic.com/nopic.jpg";
            }

            RequestCreator creator = Picasso.with(context).load(url);
            loadByConfig(creator);
        }

        public void loadRes(int resId) {
            RequestCreator creator = Picasso.with(context).load(resId);
            loadByConfig(creator);
        }

        public void loadFile(File file) {
            RequestCreator creator = Picasso.with(context).load(file);
            loadByConfig(creator);
        }

        private void loadByConfig(RequestCreator creator) {
            // Unless both sizes are positive, fit() waits for the ImageView's measured size, so
            // into() must have been given a view. Its crop is CENTER_CROP unless a scale was chosen.
            if (width > 0 && height > 0) {
                creator.resize(width, height);
            } else {
                creator.fit();
                if (scale == null) {
                    scale = Scale.CENTER_CROP;
                }
            }
            if (placeHolder > 0) {
                creator.placeholder(placeHolder);
            }
            if (errorHolder > 0) {
                creator.error(errorHolder);
            }
            // A no-op listener is put in place when none was set, so the Callback below can call
            // it without a null check.
            if (listener == null) {
                listener = new listener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {

                    }

                    @Override
                    public void onError() {

                    }
                };
            }
            if (shape == Shape.CIRCLE) {
                creator.transform(new CircleTransform());
            }
            // Tagged with the context, so pauseTag and resumeTag reach this load.
            creator.tag(context);
            // After the size step, scale is null only if scaleType(null) was called, and in that
            // case no crop mode is applied.
            if (scale != null) {
                switch (scale) {
                    case CENTER_CROP:
                        creator.centerCrop();
                        break;
                    case ONLY_SCALEDOWN:
                        creator.onlyScaleDown();
                        break;
                    case CENTER_INSIDE:
                        creator.centerInside();
                        break;
                }
            }
            // The default ARGB_4444 uses 2 bytes per pixel against 4 for ARGB_8888, halving memory
            // at the cost of colour depth. highLevel(true) asks for full quality.
            if (!highLevel) {
                creator.config(Bitmap.Config.ARGB_4444);
            } else {
                creator.config(Bitmap.Config.ARGB_8888);
            }
            // On success the view's drawable is cast to BitmapDrawable so the listener receives
            // the Bitmap that is shown. On failure the listener gets only a bare error call.
            creator.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    listener.onSuccess(bitmap);
                }

                @Override
                public void onError() {
                    listener.onError();
                }
            });
        }
    }


    /**
     * Result callback for Builder.listener. onSuccess receives the bitmap now shown in the view,
     * and onError carries no detail.
     */
    public interface listener {

        public void onSuccess(Bitmap bitmap);

        public void onError();
    }
}
