/*
 * Reads and writes DataModel objects as JSON via LoganSquare over Jackson streaming. parse loops
 * over one object's fields and passes each one to parseField. parseField stores code as the action
 * string and hands message and user to the MessageModel and MiddleRegisterModel mappers. serialize
 * writes back only the non-null fields, under the same keys.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DataModel$$JsonObjectMapper extends JsonMapper<DataModel> {
  private static final JsonMapper<MessageModel> SEX_ONLY_MVP_MODELS_MESSAGEMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(MessageModel.class);
  private static final JsonMapper<MiddleRegisterModel> SEX_ONLY_MVP_MODELS_MIDDLEREGISTERMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(MiddleRegisterModel.class);

  @Override
  public DataModel parse(JsonParser jsonParser) throws IOException {
    DataModel instance = new DataModel();
    // A fresh parser is advanced to its first token; one positioned by an outer mapper is left as
    // is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped whole and parse returns null, so callers must handle a null
    // DataModel.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a field name, moves to its value, lets parseField consume it, then skips any
    // unread nested value; unknown keys are ignored.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DataModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      // The JSON key code is stored as action, so code and action name the same value across
      // parse, serialize and the model.
      instance.setAction(jsonParser.getValueAsString(null));
    } else if ("message".equals(fieldName)) {
      instance.setMessage(SEX_ONLY_MVP_MODELS_MESSAGEMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("user".equals(fieldName)) {
      instance.setUser(SEX_ONLY_MVP_MODELS_MIDDLEREGISTERMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(DataModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAction() != null) {
      jsonGenerator.writeStringField("code", object.getAction());
    }
    if (object.getMessage() != null) {
      jsonGenerator.writeFieldName("message");
      SEX_ONLY_MVP_MODELS_MESSAGEMODEL__JSONOBJECTMAPPER.serialize(object.getMessage(), jsonGenerator, true);
    }
    if (object.getUser() != null) {
      jsonGenerator.writeFieldName("user");
      // The nested mapper writes its own braces, since the field name alone does not open an
      // object.
      SEX_ONLY_MVP_MODELS_MIDDLEREGISTERMODEL__JSONOBJECTMAPPER.serialize(object.getUser(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
