/*
 * Maps SearchResponseModel to and from JSON with four keys. error is a nested object for the
 * shared ErrorModel mapper, pageSize and radius are kept as text, and users is an array handed
 * element by element to the UserModel mapper. parse walks the top-level keys through parseField
 * and uses skipChildren after each call to step over any nested value left unread. serialize
 * writes error, pageSize, radius and users in that order, leaving out null ones.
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
import sex.only.mvp.models.UserModel;

@SuppressWarnings("unsafe,unchecked")
public final class SearchResponseModel$$JsonObjectMapper extends JsonMapper<SearchResponseModel> {
  /**
   * Both mappers are looked up once when the class loads and reused by every call.
   */
  private static final JsonMapper<UserModel> SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserModel.class);

  private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

  @Override
  public SearchResponseModel parse(JsonParser jsonParser) throws IOException {
    SearchResponseModel instance = new SearchResponseModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // JSON null or an array at the top level gives null, not an empty model.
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
  public void parseField(SearchResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("pageSize".equals(fieldName)) {
      instance.setPageSize(jsonParser.getValueAsString(null));
    } else if ("radius".equals(fieldName)) {
      // A numeric radius such as 5.5 is kept as the string "5.5"; an object under radius leaves it
      // null and is skipped by the caller.
      instance.setRadius(jsonParser.getValueAsString(null));
    } else if ("users".equals(fieldName)) {
      // Only an array sets users; anything else, JSON null included, sets it to null rather than
      // to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<UserModel> collection1 = new ArrayList<UserModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          UserModel value1;
          // An element that is not an object parses to null and is still added, so the list size
          // equals the JSON array's.
          value1 = SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setUsers(collection1);
      } else {
        instance.setUsers(null);
      }
    }
  }

  @Override
  public void serialize(SearchResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getError() != null) {
      jsonGenerator.writeFieldName("error");
      SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
    }
    if (object.getPageSize() != null) {
      jsonGenerator.writeStringField("pageSize", object.getPageSize());
    }
    if (object.getRadius() != null) {
      jsonGenerator.writeStringField("radius", object.getRadius());
    }
    final List<UserModel> lslocalusers = object.getUsers();
    if (lslocalusers != null) {
      jsonGenerator.writeFieldName("users");
      jsonGenerator.writeStartArray();
      for (UserModel element1 : lslocalusers) {
        // Null users are skipped, so a parsed list holding a null element serializes shorter than
        // it was read.
        if (element1 != null) {
          SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
