/*
 * Maps ExpirableInAppModel to and from JSON objects with the keys expires and has, both held as
 * strings. parse advances a fresh parser, returns null for input that is not an object, and feeds
 * each field to parseField, passing over unknown keys. serialize writes only non-null fields.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ExpirableInAppModel$$JsonObjectMapper extends JsonMapper<ExpirableInAppModel> {
  @Override
  public ExpirableInAppModel parse(JsonParser jsonParser) throws IOException {
    ExpirableInAppModel instance = new ExpirableInAppModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A JSON array or null here yields null instead of a model with empty fields.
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
  public void parseField(ExpirableInAppModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("expires".equals(fieldName)) {
      // Both fields are read as text, so a number or boolean in expires or has arrives as its
      // string form, and JSON null stays null.
      instance.setExpires(jsonParser.getValueAsString(null));
    } else if ("has".equals(fieldName)) {
      instance.setHas(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ExpirableInAppModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Leaving out the braces lets a caller embed these fields in an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getExpires() != null) {
      jsonGenerator.writeStringField("expires", object.getExpires());
    }
    if (object.getHas() != null) {
      jsonGenerator.writeStringField("has", object.getHas());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
