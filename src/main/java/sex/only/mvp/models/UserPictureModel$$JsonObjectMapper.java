/*
 * Converts UserPictureModel to and from JSON objects using Jackson's streaming parser and
 * generator. parse walks the object's fields and passes each one to parseField, which fills the
 * model through its setters. The nested "profile" and "error" objects, and each
 * "uploaded_pictures" element, are handed to the PicturesModel and ErrorModel mappers held in
 * static fields. serialize writes the fields back in a fixed order and omits any that are null.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sex.only.mvp.models.response.ErrorModel;

public final class UserPictureModel$$JsonObjectMapper extends JsonMapper<UserPictureModel> {
	/**
	 * Looked up once when the class loads, then shared by the single profile picture and every
	 * element of the uploaded list.
	 */
	private static final JsonMapper<PicturesModel> D_SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(PicturesModel.class);
	private static final JsonMapper<ErrorModel> D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

	@Override
	public UserPictureModel parse(JsonParser jsonParser) throws IOException {
		UserPictureModel instance = new UserPictureModel();
		// A parser that has not been advanced yet has no current token, so one step moves it onto
		// the opening brace for a top-level call.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			// Any value other than an object, such as a JSON null, yields null. skipChildren only
			// moves the parser when it sits on an array start, and in that case it consumes the
			// whole array.
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			// Steps from the field name onto its value, so parseField always sees the value token.
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips the body of an unrecognised object or array value, so the loop resumes at the
			// next field name. After a known nested field the parser already sits on the closing
			// token, and this call does nothing.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(UserPictureModel instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("error".equals(fieldName)) {
			instance.setError(D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("profile".equals(fieldName)) {
			instance.setProfilePic(D_SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("uploaded_pictures".equals(fieldName)) {
			// Only an array builds a list. For {"uploaded_pictures": null} the model ends with a
			// null list, the same as when the key is absent.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<PicturesModel> collection15 = new ArrayList<PicturesModel>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					PicturesModel item_element9;
					// An element that is not an object, for example null, comes back as null and
					// is still added, so [null, {...}] gives a two-item list.
					item_element9 = D_SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.parse(jsonParser);
					collection15.add(item_element9);
				}
				instance.setUploadedPictures(collection15);
			}
			else {
				instance.setUploadedPictures(null);
			}
		}
	}

	@Override
	public void serialize(UserPictureModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// With false, the caller has already opened an enclosing object, and these fields are
		// written into it.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getError() != null) {
			jsonGenerator.writeFieldName("error");
			D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
		}
		if (object.getProfilePic() != null) {
			jsonGenerator.writeFieldName("profile");
			D_SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.serialize(object.getProfilePic(), jsonGenerator, true);
		}
		List<PicturesModel> lslist10 = object.getUploadedPictures();
		if (lslist10 != null) {
			jsonGenerator.writeFieldName("uploaded_pictures");
			jsonGenerator.writeStartArray();
			for (PicturesModel lslistitem10 : lslist10) {
				// Null entries are dropped, so a two-item list holding one null is written as a
				// one-element array.
				if (lslistitem10 != null) {
					D_SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.serialize(lslistitem10, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
