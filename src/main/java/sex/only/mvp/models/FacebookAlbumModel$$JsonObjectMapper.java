/*
 * Reads and writes FacebookAlbumModel as a flat JSON object with the string keys "id", "name" and
 * "picture". parse steps through the object one key at a time, and parseField stores the three
 * known values and ignores the rest; serialize writes each value that is set.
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
public final class FacebookAlbumModel$$JsonObjectMapper extends JsonMapper<FacebookAlbumModel> {
  @Override
  public FacebookAlbumModel parse(JsonParser jsonParser) throws IOException {
    FacebookAlbumModel instance = new FacebookAlbumModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This is needed when a key holds an object or array; without it, the loop would read the
      // nested tokens as keys of this object.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FacebookAlbumModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A numeric id such as 123 is kept as the text "123", and a JSON null leaves the id null.
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("picture".equals(fieldName)) {
      instance.setPicture(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(FacebookAlbumModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When writeStartAndEnd is false, only the fields are written, so a caller can add them to an
    // object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getId() != null) {
      jsonGenerator.writeStringField("id", object.getId());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getPicture() != null) {
      jsonGenerator.writeStringField("picture", object.getPicture());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
