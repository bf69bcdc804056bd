/*
 * Reads and writes FacebookAlbumWrapper as JSON with Jackson's streaming parser. Each album object
 * is handed to the FacebookAlbumModel mapper, which is looked up once. parse walks the object's
 * fields and passes each one to parseField, which acts only on "albums". serialize writes the list
 * back and leaves the key out when the list is null.
 */
package sex.only.mvp.models.wrappers;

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
import sex.only.mvp.models.FacebookAlbumModel;

@SuppressWarnings("unsafe,unchecked")
public final class FacebookAlbumWrapper$$JsonObjectMapper extends JsonMapper<FacebookAlbumWrapper> {
  /**
   * Looked up once, when the class loads, and shared by parse and serialize for every album.
   */
  private static final JsonMapper<FacebookAlbumModel> SEX_ONLY_MVP_MODELS_FACEBOOKALBUMMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(FacebookAlbumModel.class);

  @Override
  public FacebookAlbumWrapper parse(JsonParser jsonParser) throws IOException {
    FacebookAlbumWrapper instance = new FacebookAlbumWrapper();
    // A parser that has not started has no current token, so it is moved onto the first one; a
    // parser already standing on the object is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as JSON null or an array, is skipped whole, and null
    // is returned instead of a wrapper.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      // Each loop step stands on a field name, and the next token moves to its value. parseField
      // reads that value, then skipChildren steps over any object or array it left unread, such as
      // the value of an unknown key, so the next step lands on a field name.
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FacebookAlbumWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("albums".equals(fieldName)) {
      // A JSON null or any other non-array value for "albums" sets the list to null, not to an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FacebookAlbumModel> collection1 = new ArrayList<FacebookAlbumModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FacebookAlbumModel value1;
          // Whatever the album mapper returns for an element is added as it is.
          value1 = SEX_ONLY_MVP_MODELS_FACEBOOKALBUMMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setAlbums(collection1);
      } else {
        instance.setAlbums(null);
      }
    }
  }

  @Override
  public void serialize(FacebookAlbumWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // The braces are written only when writeStartAndEnd is true, so the fields can also go into an
    // object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final List<FacebookAlbumModel> lslocalalbums = object.getAlbums();
    if (lslocalalbums != null) {
      jsonGenerator.writeFieldName("albums");
      jsonGenerator.writeStartArray();
      for (FacebookAlbumModel element1 : lslocalalbums) {
        // Null albums are dropped on write, so [a, null, b] is written as two objects and reads
        // back as two elements.
        if (element1 != null) {
          SEX_ONLY_MVP_MODELS_FACEBOOKALBUMMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
