/*
 * Maps ActionModel JSON in one flat object. date and type are read and written here, and every
 * other field name goes to the UserModel mapper, so the action and the user it concerns share the
 * object. serialize writes date and type first, then has the parent mapper add its fields to the
 * same object.
 */
package sex.only.mvp.models;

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
public final class ActionModel$$JsonObjectMapper extends JsonMapper<ActionModel> {
  /**
   * Fetched once when the class loads; LoganSquare.mapperFor returns the mapper for UserModel.
   */
  private static final JsonMapper<UserModel> parentObjectMapper = LoganSquare.mapperFor(UserModel.class);

  @Override
  public ActionModel parse(JsonParser jsonParser) throws IOException {
    ActionModel instance = new ActionModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Uses this class's parseField, so date and type are taken here before anything reaches the
    // parent mapper.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ActionModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    } else {
      // Unknown names fall through to UserModel's parseField, which fills the inherited fields of
      // this same instance.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(ActionModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("date", object.getDate());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    // Passing false keeps the parent from opening and closing a second object, so its fields land
    // in the one begun above; if writeStartAndEnd is false here too, the caller writes the braces.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
