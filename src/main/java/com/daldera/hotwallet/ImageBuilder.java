/*
 * Fluent builder for image requests that decode an ImageVideoWrapper source to Bitmap and then
 * transcode it to TranscodeType. The constructor takes the bitmap pool and memory cache from the
 * other builder's load provider. It builds a stream decoder and a file-descriptor decoder that
 * share them. Each setter passes its argument to RequestBuilder and returns this, narrowing the
 * return type so chained calls stay on ImageBuilder. The crop helpers fetch a transformation from
 * the load provider and apply it through setTransitions.
 */
package com.daldera.hotwallet;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.bumptech.glide.load.model.ImageVideoWrapper;

import java.io.InputStream;

public class ImageBuilder<ModelType, TranscodeType> extends RequestBuilder<ModelType, ImageVideoWrapper,
        Bitmap, TranscodeType> {
    private Decoder<InputStream, Bitmap> streamDecoder;
    private Decoder<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;
    private MemoryCache memoryCache;

    /**
     * Starts at CacheStrategy.DEFAULT, and nothing in this class changes it.
     */
    private CacheStrategy diskCacheStrategy = CacheStrategy.DEFAULT;
    private final BitmapPool bitmapPool;

    ImageBuilder(LoadProvider<ModelType, ImageVideoWrapper, Bitmap, TranscodeType> loadProvider,
                 Class<TranscodeType> transcodeCls, RequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeCls, other);
        // The pool and the cache must be read from the other builder's provider before the
        // decoders below are created, since each decoder receives them.
        bitmapPool = other.loadProvider.getBitmapPool();
        memoryCache = other.loadProvider.getMemoryCache();
        streamDecoder = new StreamBitmapDecoder(bitmapPool, memoryCache);
        fileDescriptorDecoder = new FileDescriptorBitmapDecoder(bitmapPool, memoryCache);

    }

    @SuppressWarnings("unused")
    @Override
    public ImageBuilder<ModelType, TranscodeType> setRequestListener(RequestListener<ImageVideoWrapper> requestListener) {
        super.setRequestListener(requestListener);
        return this;
    }

    @SuppressWarnings("unused")
    @Override
    public ImageBuilder<ModelType, TranscodeType> setEncoder(Encoder encoder) {
        super.setEncoder(encoder);
        return this;
    }

    @SuppressWarnings("unused")
    @Override
    public ImageBuilder<ModelType, TranscodeType> setDecoder(Decoder<ImageVideoWrapper, Bitmap> decoder) {
        super.setDecoder(decoder);
        return this;
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> setTransformation(DiskCacheStrategy diskCacheStrategy) {
        super.setTransformation(diskCacheStrategy);
        return this;
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> setTransformations(Transformation<Bitmap>... transformations) {
        super.setTransformations(transformations);
        return this;
    }

    @SuppressWarnings("unused")
    public ImageBuilder<ModelType, TranscodeType> setTransitions(Transition... bitmapTransitions) {
        super.setTransformations(bitmapTransitions);
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public Target<TranscodeType> into(ImageView view) {
        return super.into(view);
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public Object clone() {
        // Returns a copy rather than calling Object.clone, so no Cloneable support is needed.
        return copy();
    }

    @SuppressWarnings("unused")
    public ImageBuilder<ModelType, TranscodeType> centerCrop() {
        // Takes the center-crop transformation from the load provider, applies it through
        // setTransitions and returns this builder.
        return setTransitions(loadProvider.getCenterCrop());
    }

    public ImageBuilder<ModelType, TranscodeType> fitCenter() {
        return setTransitions(loadProvider.getFitCenter());
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageBuilder<ModelType, TranscodeType> resetSelf() {
        super.resetSelf();
        return this;
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> copy() {
        return (ImageBuilder<ModelType, TranscodeType>) super.copy();
    }

    @Override
    void applyFitCenter() {
        fitCenter();
    }

    @SuppressWarnings("unused")
    @Override
    void applyCenterCrop() {
        centerCrop();
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> overrideSize(int width, int height) {
        super.overrideSize(width, height);
        return this;
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> load(ModelType model) {
        super.load(model);
        return this;
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> setCrossFadeEnabled(boolean enabled) {
        super.setCrossFadeEnabled(enabled);
        return this;
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    @Override
    public ImageBuilder<ModelType, TranscodeType> error(int resourceId) {
        super.error(resourceId);
        return this;
    }

}
