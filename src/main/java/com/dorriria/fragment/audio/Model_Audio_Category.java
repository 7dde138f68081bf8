package com.dorriria.fragment.audio;

import com.dorriria.fragment.video.Model_Video_Category;

/**
 * Adapter_AudioCategory names this type in its own package. The (CategoryId, Title) category model
 * already exists, so this only gives it the audio name; it adds nothing.
 */
public class Model_Audio_Category extends Model_Video_Category {

    public Model_Audio_Category(String CategoryId, String Title) {
        super(CategoryId, Title);
    }
}
