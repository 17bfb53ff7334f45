package app.resource;

/**
 * Receives the beauty settings chosen on the beauty controls: the filter and its level, and each
 * skin and face-shape level (0 to 1).
 */
public interface EffectSelectListener {
    void setFilterName(String name);

    void setFilterLevel(float level);

    void setBlurLevel(float level);

    void setHeavyBlur(float level);

    void setColorLevel(float level);

    void setRedLevel(float level);

    void setEyeBright(float level);

    void setToothWhiten(float value);

    void setEyeEnlarging(float value);

    void setCheekThinning(float value);

    void setCheekNarrow(float intensity);

    void setCheekSmall(float intensity);

    void setCheekV(float intensity);

    void setChinIntensity(float intensity);

    void setForeheadIntensity(float intensity);

    void setNoseIntensity(float intensity);

    void setMouthIntensity(float intensity);

    void setIntensityUnused(float intensity);

    /** A single face effect (sticker) was picked; listeners that apply effects override this. */
    default void onEffectSelected(beauty2.EffectInfo effectInfo) {
    }
}
