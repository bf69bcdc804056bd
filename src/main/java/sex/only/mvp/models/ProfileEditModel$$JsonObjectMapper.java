/*
 * Converts ProfileEditModel to and from a JSON object with four string keys and one string array,
 * "agerange". parse confirms an object start, walks the keys and sends each value through
 * parseField to a setter. serialize writes the non-null values back under the same keys. The list
 * field treats null and empty differently: a missing or non-array value gives null, while [] gives
 * an empty list.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProfileEditModel$$JsonObjectMapper extends JsonMapper<ProfileEditModel> {

  @Override
  public ProfileEditModel parse(JsonParser jsonParser) throws IOException {
    ProfileEditModel instance = new ProfileEditModel();
    // A parser that has not started is advanced to its first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped and null is returned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an object or array value under an unknown key; after the array loop the parser is on
      // END_ARRAY and nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileEditModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("about".equals(fieldName)) {
      instance.setAbout(jsonParser.getValueAsString(null));
    } else  if ("agerange".equals(fieldName)) {
      // A present value that is not an array, including JSON null, sets the age range to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item1;
          // Elements are read as strings, so [18,30] becomes ["18","30"], and a JSON null element
          // adds a null entry.
          item1 = jsonParser.getValueAsString(null);
          collection1.add(item1);
        }
        instance.setAgeRange(collection1);
      } else {
        instance.setAgeRange(null);
      }
    } else  if ("birthday".equals(fieldName)) {
      instance.setBirthday(jsonParser.getValueAsString(null));
    } else  if ("distanceradius".equals(fieldName)) {
      // The key "distanceradius" is stored through setDistance.
      instance.setDistance(jsonParser.getValueAsString(null));
    } else  if ("sexori".equals(fieldName)) {
      instance.setSexOri(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ProfileEditModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAbout() != null) {
      jsonGenerator.writeStringField("about", object.getAbout());
    }
    List<String> ageRange = object.getAgeRange();
    // A null list omits the key, while an empty one writes "agerange":[].
    if (ageRange != null) {
      jsonGenerator.writeFieldName("agerange");
      jsonGenerator.writeStartArray();
      for (String age : ageRange) {
        // Null entries are left out, so ["18",null] is written as ["18"].
        if (age != null) {
          jsonGenerator.writeString(age);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getBirthday() != null) {
      jsonGenerator.writeStringField("birthday", object.getBirthday());
    }
    if (object.getDistance() != null) {
      jsonGenerator.writeStringField("distanceradius", object.getDistance());
    }
    if (object.getSexOri() != null) {
      // Written as a plain string field under the short key "sexori".
      jsonGenerator.writeStringField("sexori", object.getSexOri());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
