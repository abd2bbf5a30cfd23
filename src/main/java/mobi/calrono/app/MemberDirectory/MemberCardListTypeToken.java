package mobi.calrono.app.MemberDirectory;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberCard;

/**
 * Subclassing keeps the generic List type in the superclass signature, which erasure would
 * otherwise drop.
 */
public final class MemberCardListTypeToken extends a_2<List<? extends MemberCard>> {
    MemberCardListTypeToken() {}
}
