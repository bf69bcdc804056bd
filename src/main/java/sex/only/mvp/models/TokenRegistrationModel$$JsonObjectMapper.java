/*
 * Converts TokenRegistrationModel to and from a JSON object of five strings: osversion,
 * appversion, imei, platform and token. parse steps into the object and calls parseField for each
 * key, which picks the matching setter. serialize writes the non-null properties in a fixed order.
 * The key "osversion" belongs to the androidVersion property, so its getter and setter carry a
 * different name from the key.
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
public final class TokenRegistrationModel$$JsonObjectMapper extends JsonMapper<TokenRegistrationModel> {
  @Override
  public TokenRegistrationModel parse(JsonParser jsonParser) throws IOException {
    TokenRegistrationModel instance = new TokenRegistrationModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A top-level null, string or array returns null; for an array, skipChildren consumes it so
      // the parser ends up after it.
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
  public void parseField(TokenRegistrationModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("osversion".equals(fieldName)) {
      // A numeric version such as 13 is stored as "13"; an object or array here gives null and is
      // then skipped.
      instance.setAndroidVersion(jsonParser.getValueAsString(null));
    } else if ("appversion".equals(fieldName)) {
      instance.setAppVersion(jsonParser.getValueAsString(null));
    } else if ("imei".equals(fieldName)) {
      instance.setImei(jsonParser.getValueAsString(null));
    } else if ("platform".equals(fieldName)) {
      instance.setPlatform(jsonParser.getValueAsString(null));
    } else if ("token".equals(fieldName)) {
      instance.setToken(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(TokenRegistrationModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Keys are written in this order regardless of the order they had in the JSON input.
    if (object.getAndroidVersion() != null) {
      jsonGenerator.writeStringField("osversion", object.getAndroidVersion());
    }
    if (object.getAppVersion() != null) {
      jsonGenerator.writeStringField("appversion", object.getAppVersion());
    }
    if (object.getImei() != null) {
      jsonGenerator.writeStringField("imei", object.getImei());
    }
    if (object.getPlatform() != null) {
      jsonGenerator.writeStringField("platform", object.getPlatform());
    }
    if (object.getToken() != null) {
      jsonGenerator.writeStringField("token", object.getToken());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
