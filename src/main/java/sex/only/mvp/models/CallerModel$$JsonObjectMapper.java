/*
 * Reads and writes CallerModel objects as JSON for LoganSquare, using Jackson streaming tokens.
 * parse walks one object and hands each field to parseField. parseField fills userid and username
 * as strings and passes location and pictures to the nested model mappers. serialize writes the
 * same four keys back and leaves out any that are null.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CallerModel$$JsonObjectMapper extends JsonMapper<CallerModel> {
  /**
   * Nested mappers are looked up once when the class loads and are shared by all calls.
   */
  private static final JsonMapper<LocationModel> SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(LocationModel.class);
  private static final JsonMapper<PicturesModel> SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(PicturesModel.class);

  @Override
  public CallerModel parse(JsonParser jsonParser) throws IOException {
    CallerModel instance = new CallerModel();
    // A fresh parser has no current token, so it is advanced once; a parser already positioned by
    // an outer mapper keeps its place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as an array or JSON null, is skipped whole and yields
    // null rather than an empty CallerModel.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value, so parseField sees the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested structure parseField left unread, such as an unknown key holding an
      // object, so the loop lands on the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CallerModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("location".equals(fieldName)) {
      instance.setLocation(SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("pictures".equals(fieldName)) {
      instance.setPictures(SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("userid".equals(fieldName)) {
      // getValueAsString(null) turns JSON null into null; a number or boolean arrives as its text.
      instance.setUserId(jsonParser.getValueAsString(null));
    } else if ("username".equals(fieldName)) {
      instance.setUsername(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(CallerModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the fields are written, without the enclosing braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getLocation() != null) {
      jsonGenerator.writeFieldName("location");
      // Passing true makes the nested mapper write its own braces, since writeFieldName alone does
      // not open an object.
      SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER.serialize(object.getLocation(), jsonGenerator, true);
    }
    if (object.getPictures() != null) {
      jsonGenerator.writeFieldName("pictures");
      SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.serialize(object.getPictures(), jsonGenerator, true);
    }
    if (object.getUserId() != null) {
      jsonGenerator.writeStringField("userid", object.getUserId());
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
