/*
 * Groups the summary of one exercise session into five nested records (time, intensity,
 * self-assessment, heart rate and speed) plus a movement_mode text. Each nested class is static,
 * so callers build it with, for example, new HeartRateSaveBean.ExerciseTimeBean() and attach it
 * through the outer setter, which keeps the given reference without copying. Every leaf value is a
 * String, and the samples in the comments carry their units inside the text, so numeric use means
 * removing the units first. Any section left unset stays null.
 */
package com.rennevex.knxmember.bean;

public class HeartRateSaveBean {


    /**
     * exercise_time : {"plan":"20","actual":"12","start_time":"2019-11-25 18:53:18","stop_time":"2019-11-25 19:05:40","distance":"0.1km"}
     * exercise_intensity : {"thr":"104","highest_pct":"89","exceed_thr_pct":"0"}
     * exercise_assess : {"self_evaluation":"很辛苦","self_rating":"3"}
     * heart_rate : {"pre":"60","average":"62","highest":"64","minimum":"65"}
     * speed_rate : {"average_speed":"50.5km/h","average_pace":"5.5km/h","fastest_pace":"6.5km/h","slowest_pace":"3.5km/h"}
     */

    private ExerciseTimeBean exercise_time;
    private ExerciseIntensityBean exercise_intensity;
    private ExerciseAssessBean exercise_assess;
    private HeartRateBean heart_rate;
    private SpeedRateBean speed_rate;
    /**
     * Has no sample in the block comment above and no link to the nested records; it is set and
     * read on its own.
     */
    private String movement_mode;

    public String getMovement_mode() {
        return movement_mode;
    }

    public void setMovement_mode(String movement_mode) {
        this.movement_mode = movement_mode;
    }




    /**
     * Returns the held reference, so changes made through it alter this object's data as well.
     */
    public ExerciseTimeBean getExercise_time() {
        return exercise_time;
    }

    public void setExercise_time(ExerciseTimeBean exercise_time) {
        this.exercise_time = exercise_time;
    }

    public ExerciseIntensityBean getExercise_intensity() {
        return exercise_intensity;
    }

    public void setExercise_intensity(ExerciseIntensityBean exercise_intensity) {
        this.exercise_intensity = exercise_intensity;
    }

    public ExerciseAssessBean getExercise_assess() {
        return exercise_assess;
    }

    public void setExercise_assess(ExerciseAssessBean exercise_assess) {
        this.exercise_assess = exercise_assess;
    }

    public HeartRateBean getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(HeartRateBean heart_rate) {
        this.heart_rate = heart_rate;
    }

    public SpeedRateBean getSpeed_rate() {
        return speed_rate;
    }

    public void setSpeed_rate(SpeedRateBean speed_rate) {
        this.speed_rate = speed_rate;
    }

    /**
     * Start and stop times are separate texts; nothing here derives actual from them or checks
     * actual against plan.
     */
    public static class ExerciseTimeBean {
        /**
         * plan : 20
         * actual : 12
         * start_time : 2019-11-25 18:53:18
         * stop_time : 2019-11-25 19:05:40
         * distance : 0.1km
         */

        private String plan;
        private String actual;
        private String start_time;
        private String stop_time;
        /**
         * Holds distance together with its unit, as in the sample "0.1km", so reading it as a
         * number needs the unit removed first.
         */
        private String distance;

        public String getPlan() {
            return plan;
        }

        public void setPlan(String plan) {
            this.plan = plan;
        }

        public String getActual() {
            return actual;
        }

        public void setActual(String actual) {
            this.actual = actual;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStop_time() {
            return stop_time;
        }

        public void setStop_time(String stop_time) {
            this.stop_time = stop_time;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /**
     * All three values are plain texts; this class computes none of them from heart rate data.
     */
    public static class ExerciseIntensityBean {
        /**
         * thr : 104
         * highest_pct : 89
         * exceed_thr_pct : 0
         */

        private String thr;
        private String highest_pct;
        private String exceed_thr_pct;

        public String getThr() {
            return thr;
        }

        public void setThr(String thr) {
            this.thr = thr;
        }

        public String getHighest_pct() {
            return highest_pct;
        }

        public void setHighest_pct(String highest_pct) {
            this.highest_pct = highest_pct;
        }

        public String getExceed_thr_pct() {
            return exceed_thr_pct;
        }

        public void setExceed_thr_pct(String exceed_thr_pct) {
            this.exceed_thr_pct = exceed_thr_pct;
        }
    }

    /**
     * self_rating is a String, so a rating of 3 is stored as "3" and must be parsed before any
     * arithmetic.
     */
    public static class ExerciseAssessBean {
        /**
         * self_evaluation : 很辛苦
         * self_rating : 3
         */

        private String self_evaluation;
        private String self_rating;

        public String getSelf_evaluation() {
            return self_evaluation;
        }

        public void setSelf_evaluation(String self_evaluation) {
            this.self_evaluation = self_evaluation;
        }

        public String getSelf_rating() {
            return self_rating;
        }

        public void setSelf_rating(String self_rating) {
            this.self_rating = self_rating;
        }
    }

    /**
     * The four values are stored as given, with no ordering check between them, so minimum,
     * average and highest are not kept consistent by this class.
     */
    public static class HeartRateBean {
        /**
         * pre : 60
         * average : 62
         * highest : 64
         * minimum : 65
         */

        private String pre;
        private String average;
        private String highest;
        private String minimum;

        public String getPre() {
            return pre;
        }

        public void setPre(String pre) {
            this.pre = pre;
        }

        public String getAverage() {
            return average;
        }

        public void setAverage(String average) {
            this.average = average;
        }

        public String getHighest() {
            return highest;
        }

        public void setHighest(String highest) {
            this.highest = highest;
        }

        public String getMinimum() {
            return minimum;
        }

        public void setMinimum(String minimum) {
            this.minimum = minimum;
        }
    }

    /**
     * average_speed and the three pace values carry units in their text, for example "5.5km/h", so
     * comparing paces numerically needs the unit removed first.
     */
    public static class SpeedRateBean {
        /**
         * average_speed : 50.5km/h
         * average_pace : 5.5km/h
         * fastest_pace : 6.5km/h
         * slowest_pace : 3.5km/h
         */

        private String average_speed;
        private String average_pace;
        private String fastest_pace;
        private String slowest_pace;

        public String getAverage_speed() {
            return average_speed;
        }

        public void setAverage_speed(String average_speed) {
            this.average_speed = average_speed;
        }

        public String getAverage_pace() {
            return average_pace;
        }

        public void setAverage_pace(String average_pace) {
            this.average_pace = average_pace;
        }

        public String getFastest_pace() {
            return fastest_pace;
        }

        public void setFastest_pace(String fastest_pace) {
            this.fastest_pace = fastest_pace;
        }

        public String getSlowest_pace() {
            return slowest_pace;
        }

        public void setSlowest_pace(String slowest_pace) {
            this.slowest_pace = slowest_pace;
        }
    }
}
