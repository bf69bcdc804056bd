/*
 * Maps MessageIdModel to a JSON object with the single key "mid". parse reads one object, sets
 * messageId when that key appears, and skips every other key along with its nested values.
 * serialize writes "mid" only when it is non-null, so an empty model becomes {}.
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
public final class MessageIdModel$$JsonObjectMapper extends JsonMapper<MessageIdModel> {
  @Override
  public MessageIdModel parse(JsonParser jsonParser) throws IOException {
    MessageIdModel instance = new MessageIdModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped and returns null, so callers must check the result.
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
  public void parseField(MessageIdModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // A numeric mid such as 42 is read as the text "42", and a JSON null leaves messageId null.
    if ("mid".equals(fieldName)) {
      instance.setMessageId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MessageIdModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getMessageId() != null) {
      jsonGenerator.writeStringField("mid", object.getMessageId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
