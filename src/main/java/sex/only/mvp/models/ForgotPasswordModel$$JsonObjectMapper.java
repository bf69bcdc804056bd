/*
 * Converts ForgotPasswordModel to and from a JSON object carrying one string key, "email". parse
 * returns null for input that is not an object and ignores other keys; serialize writes the email
 * only when it is set.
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
public final class ForgotPasswordModel$$JsonObjectMapper extends JsonMapper<ForgotPasswordModel> {
  @Override
  public ForgotPasswordModel parse(JsonParser jsonParser) throws IOException {
    ForgotPasswordModel instance = new ForgotPasswordModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop ends at the object's closing brace. For each key, the parser is moved onto the
    // value, and any nested value left unread is skipped.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ForgotPasswordModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ForgotPasswordModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null email writes no key at all, so the output is {} rather than a key with a null value.
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("email", object.getEmail());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
