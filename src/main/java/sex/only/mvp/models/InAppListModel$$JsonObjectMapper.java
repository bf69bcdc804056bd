/*
 * Maps InAppListModel to and from a JSON object with one key, "iaplist", whose value is handled as
 * a single string. parse ignores other keys and returns null for non-object input; serialize
 * writes the key only when a value is set.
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
public final class InAppListModel$$JsonObjectMapper extends JsonMapper<InAppListModel> {
  @Override
  public InAppListModel parse(JsonParser jsonParser) throws IOException {
    InAppListModel instance = new InAppListModel();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(InAppListModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("iaplist".equals(fieldName)) {
      // The value must arrive as a JSON string. If it is a real array, getValueAsString gives null
      // and skipChildren then passes over the array, leaving the field null.
      instance.setInaps(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(InAppListModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getInaps() != null) {
      // The value is written as one escaped string, so any JSON inside it travels as text, not as
      // nested structure.
      jsonGenerator.writeStringField("iaplist", object.getInaps());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
