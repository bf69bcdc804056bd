/*
 * Converts between JSON text and InAppModel. The keys "premium", "premiumplus", "spy" and "video"
 * hold objects read by the ExpirableInAppModel mapper, "snap_object" and "voice_object" use the
 * UnlimitedInAppModel mapper, and "snaps" and "voices" are read as plain strings. parse loops over
 * the keys and lets parseField route each value to the matching setter. serialize writes the same
 * eight keys back and skips any that are null. Unknown keys are stepped over and ignored.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class InAppModel$$JsonObjectMapper extends JsonMapper<InAppModel> {
  /**
   * Both child mappers are resolved once at class load; the Expirable one is shared by four
   * fields.
   */
  private static final JsonMapper<UnlimitedInAppModel> SEX_ONLY_MVP_MODELS_UNLIMITEDINAPPMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(UnlimitedInAppModel.class);
  private static final JsonMapper<ExpirableInAppModel> SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ExpirableInAppModel.class);

  @Override
  public InAppModel parse(JsonParser jsonParser) throws IOException {
    InAppModel instance = new InAppModel();
    // Advances only when the parser has not started yet, so the mapper works both on raw input and
    // on a parser an outer mapper has already moved onto this object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value such as JSON null produces null, so callers get no model instead of one
    // with every field empty.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of any nested value that parseField did not consume, keeping the loop
      // aligned on field names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(InAppModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("premium".equals(fieldName)) {
      // If the value is not an object, the child mapper returns null and the field is set to null.
      instance.setPremium(SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("premiumplus".equals(fieldName)) {
      instance.setPremiumPlus(SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("snap_object".equals(fieldName)) {
      instance.setSnapObject(SEX_ONLY_MVP_MODELS_UNLIMITEDINAPPMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("snaps".equals(fieldName)) {
      // getValueAsString turns scalar values into text, so "snaps": 5 is stored as "5"; JSON null,
      // objects and arrays give the null default.
      instance.setSnaps(jsonParser.getValueAsString(null));
    } else if ("spy".equals(fieldName)) {
      instance.setSpy(SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("video".equals(fieldName)) {
      instance.setVideo(SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("voice_object".equals(fieldName)) {
      instance.setVoiceObject(SEX_ONLY_MVP_MODELS_UNLIMITEDINAPPMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("voices".equals(fieldName)) {
      instance.setVoices(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(InAppModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each field is written only when non-null, so a model parsed from JSON with missing keys is
    // written back without explicit nulls.
    if (object.getPremium() != null) {
      jsonGenerator.writeFieldName("premium");
      SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.serialize(object.getPremium(), jsonGenerator, true);
    }
    if (object.getPremiumPlus() != null) {
      jsonGenerator.writeFieldName("premiumplus");
      SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.serialize(object.getPremiumPlus(), jsonGenerator, true);
    }
    if (object.getSnapObject() != null) {
      jsonGenerator.writeFieldName("snap_object");
      SEX_ONLY_MVP_MODELS_UNLIMITEDINAPPMODEL__JSONOBJECTMAPPER.serialize(object.getSnapObject(), jsonGenerator, true);
    }
    if (object.getSnaps() != null) {
      // writeStringField writes the key and the string in one call, while the nested fields need
      // writeFieldName followed by the child serializer.
      jsonGenerator.writeStringField("snaps", object.getSnaps());
    }
    if (object.getSpy() != null) {
      jsonGenerator.writeFieldName("spy");
      SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.serialize(object.getSpy(), jsonGenerator, true);
    }
    if (object.getVideo() != null) {
      jsonGenerator.writeFieldName("video");
      SEX_ONLY_MVP_MODELS_EXPIRABLEINAPPMODEL__JSONOBJECTMAPPER.serialize(object.getVideo(), jsonGenerator, true);
    }
    if (object.getVoiceObject() != null) {
      jsonGenerator.writeFieldName("voice_object");
      SEX_ONLY_MVP_MODELS_UNLIMITEDINAPPMODEL__JSONOBJECTMAPPER.serialize(object.getVoiceObject(), jsonGenerator, true);
    }
    if (object.getVoices() != null) {
      jsonGenerator.writeStringField("voices", object.getVoices());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
