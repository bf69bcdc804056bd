/*
 * Reads and writes the password change request as an object with the string fields oldPassword and
 * newPassword. It uses the same parse loop as the other mappers and, like them, leaves null fields
 * out when writing.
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
public final class ChangePassRequestModel$$JsonObjectMapper extends JsonMapper<ChangePassRequestModel> {
  @Override
  public ChangePassRequestModel parse(JsonParser jsonParser) throws IOException {
    ChangePassRequestModel instance = new ChangePassRequestModel();
    // A fresh parser is advanced to its first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object is skipped whole and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Jumps past a nested object or array value so the loop lands on the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ChangePassRequestModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The JSON keys differ from the Java names: newPassword sets newPass and oldPassword sets
    // oldPass.
    if ("newPassword".equals(fieldName)) {
      instance.setNewPass(jsonParser.getValueAsString(null));
    } else if ("oldPassword".equals(fieldName)) {
      instance.setOldPass(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ChangePassRequestModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null password is left out entirely, while an empty string is still written.
    if (object.getNewPass() != null) {
      jsonGenerator.writeStringField("newPassword", object.getNewPass());
    }
    if (object.getOldPass() != null) {
      jsonGenerator.writeStringField("oldPassword", object.getOldPass());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
