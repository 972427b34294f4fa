package info.parser.programmi;

// The programme parser; the personal area holds one but the programme is read elsewhere.
public class ProgrammaParser {
}
