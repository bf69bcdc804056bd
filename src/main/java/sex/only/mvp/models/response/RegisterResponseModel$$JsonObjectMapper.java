/*
 * Reads and writes RegisterResponseModel as a JSON object with a token string and an optional
 * error object, which the shared ErrorModel mapper handles. parse moves a fresh parser onto its
 * first token, returns null for anything but an object, and otherwise passes each key to
 * parseField. serialize writes error and then token, each only when non-null.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings("unsafe,unchecked")
public final class RegisterResponseModel$$JsonObjectMapper extends JsonMapper<RegisterResponseModel> {
  private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

  @Override
  public RegisterResponseModel parse(JsonParser jsonParser) throws IOException {
    RegisterResponseModel instance = new RegisterResponseModel();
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
      // Skips any nested value that parseField did not consume, such as an object under token or
      // an unknown key, so the loop stays on the outer object.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RegisterResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("token".equals(fieldName)) {
      // An object under token is not read and leaves token null; a number is kept as its text.
      instance.setToken(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(RegisterResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getError() != null) {
      jsonGenerator.writeFieldName("error");
      SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
    }
    if (object.getToken() != null) {
      jsonGenerator.writeStringField("token", object.getToken());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
