/*
 * Encodes an ImageVideoWrapper by handing it to one of two wrapped encoders: the stream encoder
 * when the wrapper holds a stream, otherwise the file descriptor encoder. The id joins both
 * delegates' ids and is built on first request, then cached in a field.
 */
package com.bumptech.glide.load.model;

import android.os.ParcelFileDescriptor;

import com.daldera.hotwallet.Encoder;

import java.io.InputStream;
import java.io.OutputStream;

public class ImageVideoWrapperEncoder implements Encoder<ImageVideoWrapper> {
  private final Encoder<InputStream> streamEncoder;
  private final Encoder<ParcelFileDescriptor> fileDescriptorEncoder;
  // Lazily initialized.
  private String id;

  public ImageVideoWrapperEncoder(Encoder<InputStream> streamEncoder,
      Encoder<ParcelFileDescriptor> fileDescriptorEncoder) {
    this.streamEncoder = streamEncoder;
    this.fileDescriptorEncoder = fileDescriptorEncoder;
  }

  @Override
  public boolean encode(ImageVideoWrapper data, OutputStream os) {
    // A non-null stream takes priority even if a file descriptor is also present.
    if (data.getStream() != null) {
      return streamEncoder.encode(data.getStream(), os);
    } else {
      return fileDescriptorEncoder.encode(data.getFileDescriptor(), os);
    }
  }

  @Override
  public String getId() {
    if (id == null) {
      id = streamEncoder.getId() + fileDescriptorEncoder.getId();
    }
    return id;
  }
}
