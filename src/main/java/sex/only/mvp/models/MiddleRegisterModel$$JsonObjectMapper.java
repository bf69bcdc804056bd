/*
 * Converts MiddleRegisterModel to and from a JSON object through Jackson's streaming parser and
 * generator, as a LoganSquare mapper. parse walks the object field by field and hands each value
 * to parseField, which matches the JSON key to a setter. serialize writes each non-null property
 * back under the same key. The key "sexori" belongs to the lookingFor property, so renaming either
 * side alone breaks the round trip.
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
public final class MiddleRegisterModel$$JsonObjectMapper extends JsonMapper<MiddleRegisterModel> {
  @Override
  public MiddleRegisterModel parse(JsonParser jsonParser) throws IOException {
    MiddleRegisterModel instance = new MiddleRegisterModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, yields null. For an array,
    // skipChildren consumes its contents so the parser ends up past it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested object or array under a key that parseField ignored; after a scalar value
      // it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MiddleRegisterModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("birthday".equals(fieldName)) {
      // getValueAsString turns numbers and booleans into text, so a birthday of 19900101 becomes
      // "19900101"; null, objects and arrays give null.
      instance.setBirthday(jsonParser.getValueAsString(null));
    } else if ("gender".equals(fieldName)) {
      instance.setGender(jsonParser.getValueAsString(null));
    } else if ("sexori".equals(fieldName)) {
      instance.setLookingFor(jsonParser.getValueAsString(null));
    } else if ("token".equals(fieldName)) {
      instance.setToken(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setUrl(jsonParser.getValueAsString(null));
    } else if ("username".equals(fieldName)) {
      instance.setUsername(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MiddleRegisterModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields inside an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getBirthday() != null) {
      jsonGenerator.writeStringField("birthday", object.getBirthday());
    }
    if (object.getGender() != null) {
      jsonGenerator.writeStringField("gender", object.getGender());
    }
    if (object.getLookingFor() != null) {
      jsonGenerator.writeStringField("sexori", object.getLookingFor());
    }
    if (object.getToken() != null) {
      jsonGenerator.writeStringField("token", object.getToken());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
