/*
 * Converts LocationPostModel to and from JSON with the Jackson streaming API, mapping eight string
 * keys onto the model's setters and getters. parse walks one object token by token and hands each
 * value to parseField, and serialize writes only the non-null fields, in a fixed key order.
 * Unknown keys are ignored on read, and a missing key leaves its field null.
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
public final class LocationPostModel$$JsonObjectMapper extends JsonMapper<LocationPostModel> {
  @Override
  public LocationPostModel parse(JsonParser jsonParser) throws IOException {
    LocationPostModel instance = new LocationPostModel();
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // one before the object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, is skipped whole and yields
    // null rather than an empty model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, steps onto its value and dispatches it, and skipChildren then jumps
    // past any nested object or array the dispatcher did not consume, so the loop resumes at the
    // next key. For {"lat":"1.5","x":{}}, lat sets latitude and the x object is skipped.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LocationPostModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("countrycode".equals(fieldName)) {
      instance.setCountryCode(jsonParser.getValueAsString(null));
    } else if ("lastid".equals(fieldName)) {
      instance.setLastId(jsonParser.getValueAsString(null));
    } else if ("lat".equals(fieldName)) {
      instance.setLatitude(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setLocationName(jsonParser.getValueAsString(null));
    } else if ("lastlocationtime".equals(fieldName)) {
      instance.setLocationTime(jsonParser.getValueAsString(null));
    } else if ("lon".equals(fieldName)) {
      instance.setLongitude(jsonParser.getValueAsString(null));
    } else if ("page".equals(fieldName)) {
      instance.setPage(jsonParser.getValueAsString(null));
    } else if ("radius".equals(fieldName)) {
      instance.setRadius(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(LocationPostModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the key-value pairs are written, so a caller can embed
    // them in an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out rather than written as JSON null, so parsing and then serializing
    // drops any key that was null or absent.
    if (object.getCountryCode() != null) {
      jsonGenerator.writeStringField("countrycode", object.getCountryCode());
    }
    if (object.getLastId() != null) {
      jsonGenerator.writeStringField("lastid", object.getLastId());
    }
    if (object.getLatitude() != null) {
      jsonGenerator.writeStringField("lat", object.getLatitude());
    }
    if (object.getLocationName() != null) {
      jsonGenerator.writeStringField("name", object.getLocationName());
    }
    if (object.getLocationTime() != null) {
      jsonGenerator.writeStringField("lastlocationtime", object.getLocationTime());
    }
    if (object.getLongitude() != null) {
      jsonGenerator.writeStringField("lon", object.getLongitude());
    }
    if (object.getPage() != null) {
      jsonGenerator.writeStringField("page", object.getPage());
    }
    if (object.getRadius() != null) {
      jsonGenerator.writeStringField("radius", object.getRadius());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
