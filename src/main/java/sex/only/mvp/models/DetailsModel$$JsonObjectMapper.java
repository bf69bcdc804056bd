/*
 * Maps DetailsModel to and from a JSON object with the keys "about", "agerange" and
 * "distanceradius". Text values are copied as strings, "agerange" is read element by element into
 * a new list and written back as a string array, unknown keys are passed over, and null fields are
 * left out.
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
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unsafe,unchecked")
public final class DetailsModel$$JsonObjectMapper extends JsonMapper<DetailsModel> {
  @Override
  public DetailsModel parse(JsonParser jsonParser) throws IOException {
    DetailsModel instance = new DetailsModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // After parseField, skipChildren jumps past any object or array the value opened and left
    // unread, so the next pass starts at the following key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DetailsModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("about".equals(fieldName)) {
      instance.setAbout(jsonParser.getValueAsString(null));
    } else if ("agerange".equals(fieldName)) {
      // Only a real array builds a list; a null or any other value sets the range to null rather
      // than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1;
          // A JSON null entry is kept as a null element, so positions in the list match the input.
          value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.setAgeRange(collection1);
      } else {
        instance.setAgeRange(null);
      }
    } else if ("distanceradius".equals(fieldName)) {
      instance.setDistance(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(DetailsModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAbout() != null) {
      jsonGenerator.writeStringField("about", object.getAbout());
    }
    final List<String> lslocalagerange = object.getAgeRange();
    if (lslocalagerange != null) {
      jsonGenerator.writeFieldName("agerange");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocalagerange) {
        // Null elements are dropped, so a list holding null and then "40" is written as ["40"],
        // which moves the remaining entry to the first position.
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getDistance() != null) {
      jsonGenerator.writeStringField("distanceradius", object.getDistance());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
