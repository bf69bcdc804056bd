/*
 * Converts JSON objects to and from UploadProfilePhotoResponseModel through the LoganSquare
 * JsonMapper contract, using Jackson's streaming parser and generator. parse walks each key of a
 * top-level object and hands the value to parseField. parseField passes "error" and "picture"
 * values to the cached ErrorModel and PicturesModel mappers and ignores every other key. serialize
 * writes back only the fields that are non-null, using the same two mappers.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import sex.only.mvp.models.PicturesModel;

public final class UploadProfilePhotoResponseModel$$JsonObjectMapper extends JsonMapper<UploadProfilePhotoResponseModel> {
    /**
     * Looked up once when the class loads and shared by every parse and serialize call.
     */
    private static final JsonMapper<PicturesModel> SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(PicturesModel.class);
    private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

    @Override
    public UploadProfilePhotoResponseModel parse(JsonParser jsonParser) throws IOException {
        UploadProfilePhotoResponseModel instance = new UploadProfilePhotoResponseModel();
        // A fresh parser has no current token yet, so it is advanced onto the first one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Input that is not an object, such as an array or a bare value, is skipped and yields
        // null rather than an empty model.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name onto its value, which parseField expects to be the current
            // token.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips over an object or array value for an unknown key. After a nested mapper has
            // parsed a value, the parser already sits on that value's END_OBJECT, so this call
            // does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(UploadProfilePhotoResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("error".equals(fieldName)) {
            instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
        } else if ("picture".equals(fieldName)) {
            instance.setPicture(SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.parse(jsonParser));
        }
    }

    @Override
    public void serialize(UploadProfilePhotoResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // Passing false lets a caller write these fields into an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // A null field is left out entirely instead of being written as JSON null.
        if (object.getError() != null) {
            jsonGenerator.writeFieldName("error");
            SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
        }
        if (object.getPicture() != null) {
            jsonGenerator.writeFieldName("picture");
            SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.serialize(object.getPicture(), jsonGenerator, true);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
