/*
 * Maps PicturesModel to and from a flat JSON object with four string keys: id, modstatus, normal
 * and thumb. parse checks for an opening brace, then advances to each field's value and lets
 * parseField pick the setter, skipping any nested value it ignored. serialize writes only the
 * non-null properties, wrapped in braces unless the caller asks otherwise.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings("unsafe,unchecked")
public final class PicturesModel$$JsonObjectMapper extends JsonMapper<PicturesModel> {
  @Override
  public PicturesModel parse(JsonParser jsonParser) throws IOException {
    PicturesModel instance = new PicturesModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A picture given as null or as a string yields no model at all.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PicturesModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("modstatus".equals(fieldName)) {
      // A numeric modstatus of 1 is read as the text "1", which is the value isModerated compares
      // against.
      instance.setModStatus(jsonParser.getValueAsString(null));
    } else if ("normal".equals(fieldName)) {
      instance.setNormal(jsonParser.getValueAsString(null));
    } else if ("thumb".equals(fieldName)) {
      instance.setThumb(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(PicturesModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getId() != null) {
      jsonGenerator.writeStringField("id", object.getId());
    }
    if (object.getModStatus() != null) {
      jsonGenerator.writeStringField("modstatus", object.getModStatus());
    }
    if (object.getNormal() != null) {
      jsonGenerator.writeStringField("normal", object.getNormal());
    }
    if (object.getThumb() != null) {
      jsonGenerator.writeStringField("thumb", object.getThumb());
    }
    // Closes the object only when this method opened it, which keeps the braces balanced.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
