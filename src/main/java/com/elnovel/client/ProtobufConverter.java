package com.elnovel.client;

import com.elnovel.client.catalog.ImageAlignment;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.image.ImageDescriptorSet;
import com.elnovel.model.Color;
import com.elnovel.protobuf.common.ColorProto;
import com.elnovel.protobuf.network.ImageAlignmentProto;
import com.elnovel.protobuf.network.ImageSetProto;
import com.elnovel.protobuf.network.IssueSummaryProto;

/**
 * Turns catalog messages into the client's value types. An unset message converts as its default
 * does: no images, colour 0 and an unknown alignment.
 */
public class ProtobufConverter {

  public static ImageDescriptorSet toImageDescriptorSet(ImageSetProto proto) {
    return new ImageDescriptorSet(proto == null ? new ImageSetProto.Builder().build() : proto);
  }

  public static ImageAlignment toImageAlignment(ImageAlignmentProto proto) {
    return ImageAlignment.fromProto(proto);
  }

  public static Color toColor(ColorProto proto) {
    return new Color(proto == null ? 0 : proto.value);
  }

  public static IssueSummary toIssueSummary(IssueSummaryProto proto) {
    return new IssueSummary(proto);
  }
}
