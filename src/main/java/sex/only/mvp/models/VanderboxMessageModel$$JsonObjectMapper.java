/*
 * Reads and writes VanderboxMessageModel as a JSON object with one key, body. parse walks the
 * object's keys and keeps only body. serialize writes body only when it is non-null, so an empty
 * message comes out as {}.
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
public final class VanderboxMessageModel$$JsonObjectMapper extends JsonMapper<VanderboxMessageModel> {
  @Override
  public VanderboxMessageModel parse(JsonParser jsonParser) throws IOException {
    VanderboxMessageModel instance = new VanderboxMessageModel();
    // A fresh parser has no current token yet, so one step moves it onto the first token before
    // the object check.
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
  public void parseField(VanderboxMessageModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("body".equals(fieldName)) {
      // Numbers and booleans arrive as their text; JSON null or a nested value leaves body null.
      instance.setBody(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(VanderboxMessageModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getBody() != null) {
      jsonGenerator.writeStringField("body", object.getBody());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
