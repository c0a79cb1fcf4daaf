package app.layout.edgerouting;

/** The distance kept between parallel segments that would overlap. */
class Spacing {
  final double distance;

  Spacing(double distance) {
    this.distance = distance;
  }
}
