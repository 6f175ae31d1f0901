/*
 * Binds the ClycxListEntity rows of a BackFeeDetailEntity to the item_clycx layout, six text
 * fields per row. setListEntity supplies the list, which must be non-null before layout because
 * getItemCount reads its size. onBindViewHolder copies each getter into its view and writes an
 * empty string wherever the getter returns null.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.BackFeeDetailEntity;

import java.util.List;

public class CLYCXAdapter extends RecyclerView.Adapter<CLYCXAdapter.CLYCXViewHolder> {

  private Context context;
  private LayoutInflater inflater;
  private List<BackFeeDetailEntity.DataEntity.ClycxListEntity> listEntity;

  public CLYCXAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public void setListEntity(
      List<BackFeeDetailEntity.DataEntity.ClycxListEntity> listEntity) {
    this.listEntity = listEntity;
  }

  @Override
  public CLYCXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = inflater.inflate(R.layout.item_clycx, parent, false);
    return new CLYCXViewHolder(view);
  }

  @Override
  public void onBindViewHolder(CLYCXViewHolder holder, int position) {

    // Every field is set on each bind, with an empty string for null, so a recycled holder never
    // keeps text from the row it showed earlier.
    if (listEntity.get(position).getCph() != null) {
      holder.tv_cph.setText(listEntity.get(position).getCph());
    } else {
      holder.tv_cph.setText("");
    }
    if (listEntity.get(position).getBcst() != null) {
      holder.tv_bcst.setText(listEntity.get(position).getBcst());
    } else {
      holder.tv_bcst.setText("");
    }
    // getFylx fills tv_fyxm; this is the one field whose getter and view names differ.
    if (listEntity.get(position).getFylx() != null) {
      holder.tv_fyxm.setText(listEntity.get(position).getFylx());
    } else {
      holder.tv_fyxm.setText("");
    }
    if (listEntity.get(position).getShje() != null) {
      holder.tv_shje.setText(listEntity.get(position).getShje());
    } else {
      holder.tv_shje.setText("");
    }
    if (listEntity.get(position).getQsrq() != null) {
      holder.tv_qsrq.setText(listEntity.get(position).getQsrq());
    } else {
      holder.tv_qsrq.setText("");
    }
    if (listEntity.get(position).getJzrq() != null) {
      holder.tv_jzrq.setText(listEntity.get(position).getJzrq());
    } else {
      holder.tv_jzrq.setText("");
    }
  }

  @Override
  public int getItemCount() {
    return listEntity.size();
  }

  /**
   * Finds the six text views once per inflated row so binding does not repeat the lookups; being a
   * non-static inner class, each holder also keeps a reference to the adapter.
   */
  public class CLYCXViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_cph, tv_fyxm, tv_shje,tv_bcst,tv_qsrq,tv_jzrq;

    public CLYCXViewHolder(View itemView) {
      super(itemView);

      tv_cph = (TextView) itemView.findViewById(R.id.tv_cph);//车牌号
      tv_fyxm = (TextView) itemView.findViewById(R.id.tv_fyxm);//费用项目
      tv_shje = (TextView) itemView.findViewById(R.id.tv_shje);//欠款金额
      tv_bcst = (TextView) itemView.findViewById(R.id.tv_bcst);//未交数量
      tv_qsrq = (TextView) itemView.findViewById(R.id.tv_qsrq);//开始日期
      tv_jzrq = (TextView) itemView.findViewById(R.id.tv_jzrq);//截止日期
    }
  }

}
