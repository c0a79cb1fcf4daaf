package app.layout.edgerouting;

/** One candidate found by a Solution. */
class Match {
  private final Candidate candidate;

  Match(Candidate candidate) {
    this.candidate = candidate;
  }

  Candidate getCandidate() {
    return candidate;
  }
}
