/*
 * Reads and writes PasswordModel as a JSON object with one key, "password". parse moves to the
 * opening brace, loops over the fields and lets parseField keep only that key. serialize writes
 * the key only when the value is non-null.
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
public final class PasswordModel$$JsonObjectMapper extends JsonMapper<PasswordModel> {
  @Override
  public PasswordModel parse(JsonParser jsonParser) throws IOException {
    PasswordModel instance = new PasswordModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, such as null or a plain string, returns null instead of an empty model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Discards a nested value under an unknown key, so the next nextToken lands on a field name
      // or on the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PasswordModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("password".equals(fieldName)) {
      instance.setPassword(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(PasswordModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null password writes nothing, so {} comes out rather than "password":null.
    if (object.getPassword() != null) {
      jsonGenerator.writeStringField("password", object.getPassword());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
