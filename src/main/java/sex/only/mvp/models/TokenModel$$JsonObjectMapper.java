/*
 * Reads and writes TokenModel as a JSON object with one key, "token". parse moves to the opening
 * brace if no token has been read and returns null for anything that is not an object. It passes
 * each field to parseField, which keeps only "token". serialize writes the key when it is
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
public final class TokenModel$$JsonObjectMapper extends JsonMapper<TokenModel> {
  @Override
  public TokenModel parse(JsonParser jsonParser) throws IOException {
    TokenModel instance = new TokenModel();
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
      // Skips any object or array given under an unknown key, so input like {"extra":[1,2]} does
      // not derail the loop.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TokenModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("token".equals(fieldName)) {
      instance.setToken(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(TokenModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getToken() != null) {
      // A null token writes nothing, giving {} when braces are requested.
      jsonGenerator.writeStringField("token", object.getToken());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
