/*
 * Maps LocationModel to and from a flat JSON object with five string keys: "countrycode",
 * "distance", "lat", "name" and "lon". parse checks for an object, routes each known key to its
 * setter and drops the rest; serialize writes only the fields that are set, in a fixed order.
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
public final class LocationModel$$JsonObjectMapper extends JsonMapper<LocationModel> {
  @Override
  public LocationModel parse(JsonParser jsonParser) throws IOException {
    LocationModel instance = new LocationModel();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LocationModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Several keys differ from the setter names: "lat" fills latitude, "lon" fills longitude and
    // "name" fills locationName.
    if ("countrycode".equals(fieldName)) {
      instance.setCountryCode(jsonParser.getValueAsString(null));
    } else if ("distance".equals(fieldName)) {
      instance.setDistance(jsonParser.getValueAsString(null));
    } else if ("lat".equals(fieldName)) {
      instance.setLatitude(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setLocationName(jsonParser.getValueAsString(null));
    } else if ("lon".equals(fieldName)) {
      // This object uses "lon" for longitude, unlike the geocoding point, which uses "lng", so the
      // two shapes are not interchangeable.
      instance.setLongitude(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(LocationModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Keys are written in a set order, countrycode first and lon last, whatever order they were
    // read in.
    if (object.getCountryCode() != null) {
      jsonGenerator.writeStringField("countrycode", object.getCountryCode());
    }
    if (object.getDistance() != null) {
      jsonGenerator.writeStringField("distance", object.getDistance());
    }
    if (object.getLatitude() != null) {
      jsonGenerator.writeStringField("lat", object.getLatitude());
    }
    if (object.getLocationName() != null) {
      jsonGenerator.writeStringField("name", object.getLocationName());
    }
    if (object.getLongitude() != null) {
      jsonGenerator.writeStringField("lon", object.getLongitude());
    }
    // With writeStartAndEnd false, the fields are emitted without braces into an object the caller
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
