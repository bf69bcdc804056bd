/*
 * Converts a ConversationRequestModel to and from a JSON object with one recognised key, "page".
 * parse checks that the input is an object and reads it key by key through parseField; serialize
 * writes the page only when it is set.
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
public final class ConversationRequestModel$$JsonObjectMapper extends JsonMapper<ConversationRequestModel> {
  @Override
  public ConversationRequestModel parse(JsonParser jsonParser) throws IOException {
    ConversationRequestModel instance = new ConversationRequestModel();
    // A parser that has not started has no current token, so it is moved onto the first one; a
    // parser already on a value, as in a nested call, is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A null, string or array input yields null rather than an empty model.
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
  public void parseField(ConversationRequestModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("page".equals(fieldName)) {
      // A number such as 2 comes back as the text "2".
      instance.setPage(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ConversationRequestModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getPage() != null) {
      jsonGenerator.writeStringField("page", object.getPage());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
