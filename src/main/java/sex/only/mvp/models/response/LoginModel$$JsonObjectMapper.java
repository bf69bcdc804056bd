/*
 * Maps LoginModel to and from JSON with two nested objects, user and error, each delegated to its
 * own shared mapper. parse walks the top-level keys through parseField. After a nested parse the
 * parser rests on that object's END_OBJECT, so the following skipChildren does nothing and the
 * loop moves on to the next key. serialize writes error before user and leaves out whichever is
 * null.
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
import sex.only.mvp.models.UserModel;

@SuppressWarnings("unsafe,unchecked")
public final class LoginModel$$JsonObjectMapper extends JsonMapper<LoginModel> {
  private static final JsonMapper<UserModel> SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserModel.class);

  private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

  @Override
  public LoginModel parse(JsonParser jsonParser) throws IOException {
    LoginModel instance = new LoginModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A body that is not an object, such as an array or JSON null, yields null rather than an
      // empty LoginModel.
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
  public void parseField(LoginModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      // A missing key and "error": null both leave error null; {} gives an ErrorModel whose fields
      // are null.
      instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("user".equals(fieldName)) {
      instance.setUser(SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(LoginModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getError() != null) {
      jsonGenerator.writeFieldName("error");
      // Passing true makes the nested mapper write its own braces inside the error field.
      SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
    }
    if (object.getUser() != null) {
      jsonGenerator.writeFieldName("user");
      SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER.serialize(object.getUser(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
