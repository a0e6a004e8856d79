/*
 * Immutable value describing an article carousel, created only through its builder, with AutoValue
 * supplying the implementation of the abstract getters and setters. Position and title go through
 * public wrapper setters that forward to package-private abstract ones. Callers therefore pass a
 * primitive int and a non-null title, while the position is stored as a boxed Integer.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class ArticleCarouselModel {

    public abstract SourceInfo getSource();

    public abstract List<Article> getArticles();

    public abstract Integer getPosition();

    public abstract String getTitle();

    public abstract TimeRange getTimeRange();

    public abstract long getStartTime();

    public abstract long getEndTime();

    @NonNull
    public static Builder builder() {
        return new AutoValue_ArticleCarouselModel.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder {

        @NonNull
        public abstract Builder setSource(SourceInfo source);

        @NonNull
        public abstract Builder setArticles(List<Article> articles);

        @NonNull
        public abstract Builder setTimeRange(TimeRange timeRange);

        @NonNull
        public abstract Builder setStartTime(long startTime);

        @NonNull
        public abstract Builder setEndTime(long endTime);


        /**
         * The int is autoboxed to Integer before setPositionValue stores it.
         */
        @NonNull
        public Builder setPosition(int position) {
            return setPositionValue(position);
        }

        @NonNull
        public Builder setTitle(@NonNull String title) {
            return setTitleValue(title);
        }

        @NonNull
        abstract Builder setPositionValue(Integer position);

        @NonNull
        abstract Builder setTitleValue(String title);

        @NonNull
        public abstract ArticleCarouselModel build();
    }
}
