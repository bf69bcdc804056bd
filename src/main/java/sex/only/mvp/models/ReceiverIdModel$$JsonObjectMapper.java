/*
 * Reads and writes ReceiverIdModel as a JSON object with the single key "receiverid". parse
 * advances to the first token if needed and requires an opening brace. It then feeds each field to
 * parseField and skips any nested value left unread. serialize writes the key only when the id is
 * non-null.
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
public final class ReceiverIdModel$$JsonObjectMapper extends JsonMapper<ReceiverIdModel> {
  @Override
  public ReceiverIdModel parse(JsonParser jsonParser) throws IOException {
    ReceiverIdModel instance = new ReceiverIdModel();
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
  public void parseField(ReceiverIdModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("receiverid".equals(fieldName)) {
      // A numeric id such as 42 is read as "42"; null or a nested object gives null.
      instance.setReceiverId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ReceiverIdModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Callers pass false to add this field to an object they opened themselves.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getReceiverId() != null) {
      jsonGenerator.writeStringField("receiverid", object.getReceiverId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
