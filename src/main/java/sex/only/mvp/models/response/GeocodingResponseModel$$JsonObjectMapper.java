/*
 * Maps GeocodingResponseModel to and from JSON. The only handled key is results, an array of
 * GeocodingModel objects that the shared GeocodingModel mapper parses and writes. parse walks the
 * top-level keys and drops unknown ones, since parseField ignores them and skipChildren steps over
 * any nested value they hold.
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
import java.util.ArrayList;
import java.util.List;
import sex.only.mvp.models.GeocodingModel;

@SuppressWarnings("unsafe,unchecked")
public final class GeocodingResponseModel$$JsonObjectMapper extends JsonMapper<GeocodingResponseModel> {
  private static final JsonMapper<GeocodingModel> SEX_ONLY_MVP_MODELS_GEOCODINGMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(GeocodingModel.class);

  @Override
  public GeocodingResponseModel parse(JsonParser jsonParser) throws IOException {
    GeocodingResponseModel instance = new GeocodingResponseModel();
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
  public void parseField(GeocodingResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("results".equals(fieldName)) {
      // Only an array fills results; any other value, JSON null included, sets it to null rather
      // than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GeocodingModel> collection1 = new ArrayList<GeocodingModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GeocodingModel value1;
          // The nested parse starts on the element's first token; an element that is not an object
          // comes back null and is still added.
          value1 = SEX_ONLY_MVP_MODELS_GEOCODINGMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setResults(collection1);
      } else {
        instance.setResults(null);
      }
    }
  }

  @Override
  public void serialize(GeocodingResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final List<GeocodingModel> lslocalresults = object.getResults();
    // A null list omits the key entirely, while an empty list is written as "results":[].
    if (lslocalresults != null) {
      jsonGenerator.writeFieldName("results");
      jsonGenerator.writeStartArray();
      for (GeocodingModel element1 : lslocalresults) {
        // Null elements are skipped, so the written array can be shorter than the list.
        if (element1 != null) {
          SEX_ONLY_MVP_MODELS_GEOCODINGMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
