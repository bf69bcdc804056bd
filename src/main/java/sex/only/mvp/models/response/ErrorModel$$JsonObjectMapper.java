/*
 * Reads and writes ErrorModel as a flat JSON object with the string keys code and data. parse
 * checks for an object and passes each key to parseField, which ignores all other keys. serialize
 * writes each key only when its value is non-null.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings("unsafe,unchecked")
public final class ErrorModel$$JsonObjectMapper extends JsonMapper<ErrorModel> {
  @Override
  public ErrorModel parse(JsonParser jsonParser) throws IOException {
    ErrorModel instance = new ErrorModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For JSON null under an error key this returns null, which leaves the enclosing model's error
    // unset.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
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
  public void parseField(ErrorModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      // A numeric code such as 404 is stored as the string "404"; JSON null or a nested value
      // gives null.
      instance.setCode(jsonParser.getValueAsString(null));
    } else if ("data".equals(fieldName)) {
      instance.setData(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ErrorModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getCode() != null) {
      jsonGenerator.writeStringField("code", object.getCode());
    }
    if (object.getData() != null) {
      jsonGenerator.writeStringField("data", object.getData());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
