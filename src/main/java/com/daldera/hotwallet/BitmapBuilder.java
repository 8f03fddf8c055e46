/*
 * Builds image requests whose resource is a Bitmap by combining a stream loader and a
 * file-descriptor loader into one model loader. The constructor builds a fixed load provider from
 * the other builder's load provider and hands it to ImageBuilder with Bitmap as the transcode
 * class. It also keeps the loaders, the provider and the request tracker in fields.
 */
package com.daldera.hotwallet;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ImageVideoModelLoader;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public class BitmapBuilder<ModelType> extends ImageBuilder<ModelType, Bitmap> {
    private final ModelLoader<ModelType, InputStream> streamLoader;
    private final ModelLoader<ModelType, ParcelFileDescriptor> fileLoader;
    private final ImageLoader3 loadProvider;
    private final RequestManager.RequestTracker requestTracker;
    BitmapBuilder(RequestBuilder<ModelType, ?, ?, ?> other,
                 ModelLoader<ModelType, InputStream> streamLoader,
                 ModelLoader<ModelType, ParcelFileDescriptor> fileLoader,
                 RequestManager.RequestTracker requestTracker) {
        // No transcoder is passed, so the provider's Bitmap-to-Bitmap transcoder is looked up
        // instead.
        super(createBitmapLoader(other.loadProvider, streamLoader, fileLoader, Bitmap.class, null),
                Bitmap.class, other);
        this.streamLoader = streamLoader;
        this.fileLoader = fileLoader;
        this.loadProvider = other.loadProvider;
        this.requestTracker = requestTracker;
    }

    private static <A, R> FixedLoadProvider<A, ImageVideoWrapper, Bitmap, R> createBitmapLoader
            (ImageLoader3 loadProvider, ModelLoader<A, InputStream> streamModelLoader,
             ModelLoader<A, ParcelFileDescriptor> fileDescriptorModelLoader,
             Class<R> resourceClass, ResourceTranscoder<Bitmap, R> transcoder) {
        // With neither loader there is nothing to load from, so null is returned and the
        // superclass receives a null provider.
        if (streamModelLoader == null && fileDescriptorModelLoader == null) return null;
        ResourceTranscoder<Bitmap, R> bitmapResourceTranscoder = transcoder != null ? transcoder :
                loadProvider.getTranscoder(Bitmap.class, resourceClass);

        DataLoadProvider<ImageVideoWrapper, Bitmap> dataLoadProvider =
                loadProvider.getDataProvider(ImageVideoWrapper.class, Bitmap.class);

        // At most one of these loaders can be null here, and wrapping them lets one model be read
        // as a stream or as a file descriptor.
        ImageVideoModelLoader<A> modelLoader = new ImageVideoModelLoader<>(
                streamModelLoader, fileDescriptorModelLoader);

        return new FixedLoadProvider<>(modelLoader,
                bitmapResourceTranscoder, dataLoadProvider);

    }

}
